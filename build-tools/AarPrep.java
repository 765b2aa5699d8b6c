/*
 * Builds the Android inputs this Maven project needs before compiling. `main` takes the project
 * base directory and the target directory. It unpacks the main AARs first, collecting their `res`
 * and `assets` directories and the packages of any library that carries resources. It then unpacks
 * the test AARs, whose classes are all it keeps. Last, it passes everything to a single aapt run,
 * which writes the R sources and target/resources.ap_. A missing aapt or a failed aapt run ends
 * the JVM with a non-zero status.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin in generate-sources: unpacks the AARs that
 * maven-dependency-plugin copied to target/aar/{main,test}, puts their classes into
 * target/classes (main) or target/test-classes (test), and runs Debian's aapt once to
 * make R.java for the app and every library package, and the resource APK Robolectric loads.
 */
public class AarPrep {
    static final String[] APP_PACKAGES = {
        "com.ixriza.news.base",
        "com.ixriza.app.framework.component.view.pointcycleview",
        "com.ixriza.app.framework.component.view.progressimageview",
    };

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        // A `TreeSet` drops a library package that repeats an app package and sorts them all, so
        // the joined `--extra-packages` list is the same on every run.
        Set<String> packages = new TreeSet<>(Arrays.asList(APP_PACKAGES));
        prepare(target.resolve("aar/main"), target.resolve("classes"), resDirs, assetDirs, packages);
        // Passing null collectors makes `prepare` stop after copying classes for each test AAR, so
        // test AARs never add resources, assets or packages.
        prepare(target.resolve("aar/test"), target.resolve("test-classes"), null, null, null);
        aapt(base, target, resDirs, assetDirs, packages);
    }

    static void prepare(Path aarRoot, Path classes, List<Path> resDirs, List<Path> assetDirs,
                        Set<String> packages) throws IOException {
        // A missing AAR folder (for example, no test AARs were copied) is not an error; nothing is
        // unpacked from it.
        if (!Files.isDirectory(aarRoot)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.walk(aarRoot)) {
            // The walk is recursive and sorted, so the AARs, and the `-S`/`-A` arguments built
            // from them, keep one stable order.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            // Strips the four characters of ".aar", so "foo-1.0.aar" unpacks into a sibling folder
            // "foo-1.0".
            Path dir = aar.resolveSibling(name.substring(0, name.length() - 4));
            // Native libraries under `jni/` are not extracted.
            unzip(aar, dir, e -> !e.startsWith("jni/"));
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // Every jar of every AAR lands in the same classes folder, so a later jar overwrites a
            // class file of the same name. `META-INF` entries are left out of the classes folder.
            for (Path jar : jars) unzip(jar, classes, e -> !e.startsWith("META-INF"));
            if (resDirs == null) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.list(res)) {
                    // A `res` folder with no entries is not passed to aapt.
                    if (s.findAny().isPresent()) resDirs.add(res);
                }
            }
            Path assets = dir.resolve("assets");
            if (Files.isDirectory(assets)) assetDirs.add(assets);
            Path rtxt = dir.resolve("R.txt");
            // An empty or absent R.txt is taken to mean the library has no resources, so no R
            // class is asked for its package.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                // If R.txt is present but AndroidManifest.xml is not, this throws and the build
                // stops.
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    static void unzip(Path zip, Path into, Predicate<String> filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!filter.test(e.getName())) continue;
                // Entry names are resolved and normalized against the target, and any whose result
                // lies outside it are skipped.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry's bytes from the zip stream, replacing a file
                    // left by an earlier run or an earlier jar.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void aapt(Path base, Path target, List<Path> resDirs, List<Path> assetDirs,
                     Set<String> packages) throws Exception {
        // The aapt binary and the framework APK can each be overridden through an environment
        // variable. Otherwise the defaults are used.
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        String framework = System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m",
                "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework));
        Path appRes = base.resolve("src/main/res");
        // The app's own res and assets are added before those of the libraries.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
        for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // `-J` receives the R sources for the app package plus every collected package, joined
        // with ':', and `-F` names the resource APK.
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        Process p;
        try {
            // `inheritIO` sends aapt's output and errors straight to the build log.
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            System.err.println("[AarPrep] ERROR: cannot run '" + aapt + "' (" + e.getMessage()
                    + "): apt-get install -y aapt android-framework-res");
            System.exit(1);
            // This is unreachable after `exit`. It lets the compiler treat `p` as definitely
            // assigned below.
            return;
        }
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[AarPrep] ERROR: aapt exited " + rc);
            // The build fails with aapt's own exit status.
            System.exit(rc);
        }
    }
}
