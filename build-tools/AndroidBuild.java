/*
 * Build step run by maven-antrun-plugin (see pom.xml and shared/BUILD.md).
 *   main: jetifies ARouter, unpacks the main AARs, puts their classes in target/classes, rewrites their
 *         values for aapt 1, links src/main/res with Debian's aapt into target/resources.ap_ and writes
 *         the R classes (full ones for the own packages, stubs inheriting the app's R for AAR packages).
 *   test: unpacks the test AARs' classes into target/test-classes.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Arguments by position: a[0] picks the mode ("test" or anything else for main), a[1] is the
     * project base and a[2] the target folder; main mode also reads a[3] as the -I platform jar,
     * a[4] as the app package and a[5] as a colon-separated list of extra R packages.
     */
    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[1]), target = Paths.get(a[2]);
        if (a[0].equals("test")) {
            Path aars = target.resolve("aar/test");
            for (Path aar : list(aars, ".aar")) unpackAar(aar, target.resolve("test-classes"));
            return;
        }
        Path aars = target.resolve("aar/main");
        // Runs before the unpack loop, so the classes and files taken from the ARouter api AAR are
        // the jetified ones.
        jetify(aars, target.resolve("aar/apt/arouter-compiler.jar"));
        Path classes = target.resolve("classes");
        // Sorted set: a package named by several manifests still gets one stub, and stubs are
        // written in name order.
        Set<String> packages = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        Path assets = target.resolve("merged-assets");
        Set<String> ids = new TreeSet<>();
        for (Path aar : list(aars, ".aar")) {
            Path dir = aar.getParent();
            // Must come first, because the manifest, res and assets read below are the files this
            // call extracts beside the AAR.
            unpackAar(aar, classes);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package attribute in the manifest; a manifest without one adds
                // nothing.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                rewriteRes(res, ids);
                resDirs.add(res);
            }
            copyTree(dir.resolve("assets"), assets);
        }
        // Copied after every AAR's assets, so a same-named file in src/main/assets replaces the
        // AAR's copy; the next line makes sure the -A folder exists even when nothing was copied.
        copyTree(base.resolve("src/main/assets"), assets);
        Files.createDirectories(assets);
        Path idsRes = target.resolve("aar-ids-res/values");
        Files.createDirectories(idsRes);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        // Written even when ids is empty, giving an empty resources element; for ids {a, b} the
        // body is <item type="id" name="a"/> then the same line for b.
        Files.writeString(idsRes.resolve("aar_ids.xml"), sb.append("</resources>\n"));

        Path rDir = target.resolve("generated-sources/r");
        // Cleared each run so R.java files of packages no longer present don't stay among the
        // generated sources.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        String appPackage = a[4];
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", a[3], "-S", base.resolve("src/main/res").toString(),
                "-S", idsRes.getParent().toString()));
        // One -S per AAR res folder, in the sorted order that list returned.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(List.of("-A", assets.toString(), "-J", rDir.toString(), "--custom-package", appPackage,
                "--extra-packages", a[5], "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // Drops final from the app R's inner classes so the stub classes written below can extend
        // them.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        // Only the inner classes match, since the top class is declared as public final class R;
        // types keeps their order in the file.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        // These packages already get a full R from aapt through --custom-package and
        // --extra-packages, so they get no stub.
        Set<String> own = new HashSet<>(Arrays.asList(a[5].split(":")));
        own.add(appPackage);
        for (String pkg : packages) {
            if (own.contains(pkg)) continue;
            // Each nested class is empty and inherits the app R's static fields, so code written
            // against pkg.R.id.x resolves to the app's id; for package a.b and types attr and id
            // the stub is a.b.R with class attr extends <app>.R.attr {} and class id extends
            // <app>.R.id {}.
            StringBuilder stub = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String t : types)
                stub.append("    public static final class ").append(t).append(" extends ").append(appPackage)
                        .append(".R.").append(t).append(" {}\n");
            Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, stub.append("}\n"));
        }
    }

    /**
     * Looks at most two levels down, so both dir/x.aar and dir/sub/x.aar are found, and sorting
     * keeps the order stable between runs; a missing folder gives an empty list.
     */
    static List<Path> list(Path dir, String ext) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir, 2)) {
            return s.filter(f -> f.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
    }

    /** ARouter's api and compiler are written against the support library; Jetifier moves them to androidx. */
    static void jetify(Path aars, Path compiler) throws Exception {
        List<Path> files = new ArrayList<>();
        // Only AARs whose file name starts with arouter-api are jetified, plus the compiler jar
        // when it exists.
        for (Path aar : list(aars, ".aar")) if (aar.getFileName().toString().startsWith("arouter-api")) files.add(aar);
        if (Files.exists(compiler)) files.add(compiler);
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        for (Path f : files) {
            String name = f.getFileName().toString();
            int dot = name.lastIndexOf('.');
            // Writes beside the input under a -jetified name, e.g. foo.aar to foo-jetified.aar,
            // then moves the result over the input so later steps see the original name.
            File out = f.resolveSibling(name.substring(0, dot) + "-jetified" + name.substring(dot)).toFile();
            processor.transform2(Collections.singleton(new FileMapping(f.toFile(), out)), true, false);
            Files.move(out.toPath(), f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Unzips the AAR beside itself, then its classes.jar and libs/*.jar into the class folder. */
    static void unpackAar(Path aar, Path classes) throws IOException {
        Path dir = aar.getParent();
        // Everything is extracted, classes.jar and libs included, which is what lets the next
        // lines find them in dir.
        unzip(aar, dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        jars.addAll(list(dir.resolve("libs"), ".jar"));
        // META-INF entries stay out of the class folder, and a later jar overwrites same-named
        // classes from an earlier one.
        for (Path jar : jars) unzip(jar, classes, n -> !n.startsWith("META-INF"));
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!keep.test(e.getName())) continue;
                // Entries whose normalized path leaves dest, such as ../x, are skipped; Files.copy
                // below reads only the current entry's bytes from the stream.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The rewrites that let aapt 1 read resources written for aapt2 (shared/BUILD.md, appendix). */
    static void rewriteRes(Path res, Set<String> ids) throws IOException {
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(res)) {
            // Every XML file is scanned for @+id names, taken from the text before any rewrite,
            // but only files in a folder named values or values-something are rewritten.
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                Matcher m = plusId.matcher(text);
                while (m.find()) ids.add(m.group(1));
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                // Turns <id name="x"/> and <id name="x"></id> into <item type="id" name="x"/>,
                // drops format from attrs named android:... in either attribute order, and renames
                // a bare android:lStar attr; order matters, as <attr format="float"
                // name="android:lStar"/> loses its format in the second step and only then matches
                // the last pattern.
                String t = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"")
                        .replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // A file is rewritten only when some pattern changed it.
                if (!t.equals(text)) Files.writeString(f, t, StandardCharsets.UTF_8);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                // Going through a string lets the relative path resolve against to even on another
                // file system; the walk yields from itself first, which maps to to and is created
                // before any file.
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every child path before its parent, so each directory is empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
