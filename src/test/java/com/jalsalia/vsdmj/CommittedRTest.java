/*
 * Walks every .java file under src/main/java that has a compiled class in target/classes, works
 * out which of the listed R classes its bare R references resolve to, and checks each R.type.name
 * use by reflection against the app's Resources. A plain constant must map back, through its
 * resource type and entry name, to the same type and name. An int[] constant must hold only attr
 * ids. Mismatches are collected so one run reports them all, and a final count keeps a scan that
 * matched nothing from passing.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The R classes of the first commit are kept as they are: every constant of theirs that built code
 * uses must name a resource of that type and name in the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class CommittedRTest {
    /**
     * Packages whose R classes are checked; when a file imports more than one of them, the first
     * in this order wins in committedRPackage.
     */
    static final String[] COMMITTED = {"com.synerel.sdk.base", "com.synerel.sdk.smartroute", "com.synerel.sdk.subsession",
            "com.synerel.sdk.warehouse", "com.velrara.sdk.userlog", "com.jalsalia.tecentbugly"};
    /**
     * The lookbehind skips R preceded by a word character or a dot, so qualified uses such as
     * a.b.R.id.x or myR.id.x are not matched; group 1 is the type and group 2 the name.
     */
    static final Pattern USE = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");

    @Test
    public void everyCommittedConstantInUseNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).toList();
        }
        for (Path source : sources) {
            String rel = Paths.get("src/main/java").relativize(source).toString();
            // Only sources that were compiled are checked.
            if (!Files.exists(Paths.get("target/classes", rel.replace(".java", ".class")))) continue; // not built
            String text = Files.readString(source);
            String rPackage = committedRPackage(rel, text);
            if (rPackage == null) continue;
            // A package listed in COMMITTED without an R class makes forName throw and fails the
            // test.
            Class<?> r = Class.forName(rPackage + ".R");
            Matcher m = USE.matcher(text);
            while (m.find()) {
                String type = m.group(1), name = m.group(2);
                // The nested class is loaded by its binary name R$type, and the static field is
                // read with a null receiver.
                Object value = Class.forName(r.getName() + "$" + type).getField(name).get(null);
                if (value instanceof int[]) {
                    for (int attr : (int[]) value) {
                        if (!name(res, attr).startsWith("attr.")) wrong.add(rel + ": " + type + "." + name);
                    }
                } else if (!type.equals("styleable")) {
                    String actual = name(res, (Integer) value);
                    if (!actual.equals(type + "." + name)) wrong.add(rel + ": " + type + "." + name + " is " + actual);
                }
                checked++;
            }
        }
        // Comparing against an empty list makes the failure message print every wrong use.
        assertEquals(List.of(), wrong);
        assertTrue("constants checked: " + checked, checked > 0);
    }

    /**
     * A dangling id yields "no resource" rather than an exception, so it shows up as a mismatch.
     */
    static String name(Resources res, int id) {
        try {
            return res.getResourceTypeName(id) + "." + res.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "no resource";
        }
    }

    /** The committed R a source file's bare "R." refers to, or null. */
    static String committedRPackage(String rel, String text) {
        // The package comes from the relative path's directories, e.g.
        // com/synerel/sdk/base/Foo.java gives com.synerel.sdk.base.
        String pkg = rel.substring(0, rel.lastIndexOf('/')).replace('/', '.');
        for (String c : COMMITTED) {
            // An explicit import of a committed R decides first.
            if (text.contains("import " + c + ".R;")) return c;
        }
        // Any other R import means bare R names a class outside the list, so the file is skipped.
        if (text.matches("(?s).*import [\\w.]+\\.R;.*")) return null;
        for (String c : COMMITTED) {
            // With no R import, bare R is the file's own package's R, which counts only if that
            // package is in the list.
            if (pkg.equals(c)) return c;
        }
        return null;
    }
}
