/*
 * Runs aapt to package the manifest and resources into target/a.apk and generate target/R.java,
 * then checks that each field value of R's nested classes appears in the matching class of that
 * file, and that the rating dialog's TextView and RatingBar carry the expected ids.
 */
package com.allera.boat.simulator.ship.games;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.*;
import org.junit.Test;

public class RTest {
    static String aapt(String... args) throws Exception {
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // Errors are merged into the output, which becomes the failure message, so a nonzero exit
        // shows aapt's own diagnostics.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void aaptMakesRAndRatingDialog() throws Exception {
        aapt("aapt", "package", "-f", "-J", "target", "-F", "target/a.apk", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-I", "/usr/share/android-framework-res/framework-res.apk");
        String made = Files.readString(Path.of("target/R.java"));
        for (Class<?> c : R.class.getClasses()) {
            String type = c.getSimpleName();
            for (Field f : type.equals("styleable") ? new Field[0] : c.getFields()) {
                // A field x holding 0x7f010002 becomes " x=0x7f010002;", padded to eight hex
                // digits.
                String id = String.format(" %s=0x%08x;", f.getName(), f.getInt(null));
                // Takes the text after "class type {" up to the first closing brace, so the match
                // stays inside that class.
                assertTrue(type + id, made.split("class " + type + " \\{")[1].split("}")[0].contains(id));
            }
        }
        String tree = aapt("aapt", "dump", "xmltree", "target/a.apk", "res/layout/rating_dialog.xml");
        // (?s) lets .* span lines, while [^E]* keeps each id bound to the element name before it.
        assertTrue(tree, tree.matches(String.format("(?s).*TextView [^E]*@0x%x.*RatingBar [^E]*@0x%x.*",
                R.id.textView, R.id.ratingBar)));
    }
}
