/*
 * Unpacks a semicolon- or colon-separated list of AAR files into a shared class directory and one
 * folder per library, then runs aapt over the app's resources plus every library res folder. main
 * does the work: deleteTree clears each library folder, unzip extracts the archive and its jars,
 * and fixRes patches the XML. A stamp file holding the last list lets a rerun skip extraction
 * while still rebuilding the package list and resource folders that aapt needs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun: unpacks every AAR listed in target/aars.txt (classes.jar and
 * libs/*.jar into target/classes, res/ with R.txt and the manifest into target/aars/NAME), fixes
 * the library XML that aapt v1 rejects, then runs aapt to make R and target/android/resources.ap_.
 * Arguments: build directory, project directory, framework-res.apk.
 */
public class AarUnpack {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]), base = Paths.get(args[1]);
        String framework = args[2];
        Path classes = target.resolve("classes"), aars = target.resolve("aars");
        String list = new String(Files.readAllBytes(target.resolve("aars.txt")), StandardCharsets.UTF_8).trim();
        Path stamp = aars.resolve(".stamp");
        List<String> packages = new ArrayList<>();
        // The app's own package always comes first, so R is generated for it as well as for each
        // library package added below.
        packages.add("com.galtetor.firebase.chat.activities");
        List<Path> resDirs = new ArrayList<>();
        // Extraction is skipped only when the stamp text equals the current list exactly and an
        // androidx tree is already present in the class directory. A reordered or edited list
        // forces a full unpack.
        boolean fresh = Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(list)
                && Files.exists(classes.resolve("androidx"));
        Files.createDirectories(classes);
        for (String entry : list.split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path aar = Paths.get(entry);
            // For example, /repo/core-1.0.aar unpacks into aars/core-1.0.
            Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (!fresh) {
                // The old folder is removed first so that files dropped from a newer version of
                // the same AAR do not linger.
                deleteTree(dir);
                unzip(aar, dir);
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(jar, classes);
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
            }
            Path rtxt = dir.resolve("R.txt");
            // Only libraries with a non-empty R.txt add their manifest package. A package already
            // in the list is not added twice.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        Files.deleteIfExists(classes.resolve("module-info.class"));
        Files.createDirectories(aars);
        // The stamp is written only after every entry has been unpacked, so a run that throws
        // partway leaves no matching stamp and the next run extracts again.
        Files.write(stamp, list.getBytes(StandardCharsets.UTF_8));

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("android"));
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Library res folders follow the app's own, in the same order as the list.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // Packages are joined with a colon, for example "app.pkg:androidx.core".
        cmd.addAll(Arrays.asList("-I", framework, "--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", target.resolve("android/resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit is turned into an exception so that the calling build fails.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // After normalizing, any entry that would land outside the target directory, for
                // example through "../", is skipped. META-INF entries are also dropped, so jar
                // manifests and signatures never reach the class directory.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Because several jars share one class directory, a later jar overwrites
                // same-named files from an earlier one. The copy reads only the current entry's
                // bytes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void fixRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), fixed;
            // Only files in values* folders get the declaration rewrites. All other XML gets the
            // reference rewrite.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // For example, <id name="foo"/> and <id name="foo"></id> both become <item
                // type="id" name="foo"/>. A format attribute is removed from attr declarations of
                // android: names, whether it comes before or after the name.
                fixed = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // "@id/x" becomes "@+id/x", so aapt creates the id itself if no values file
                // declares it.
                fixed = text.replace("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when a replacement changed something.
            if (!fixed.equals(text)) Files.write(f, fixed.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorting in reverse order puts children before their parent, so each directory is
            // already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
