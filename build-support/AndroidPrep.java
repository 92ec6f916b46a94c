// Build step run by Maven (exec-maven-plugin) with the JDK alone: it prepares what the Android Gradle plugin would.
// 1. un-shades the kotlin-android-extensions and kotlin-parcelize compiler plugins for kotlin-maven-plugin;
// 2. jetifies the support-library AARs (SmartRefreshLayout), explodes every AAR, merges their classes into the
//    class output and fixes the aapt2-only syntax in their values;
// 3. runs Debian's aapt over the app, stubs and AAR resources (R.java for every package, the resource apk);
// 4. writes Robolectric's test_config.properties.
// Arguments are key=value pairs; see pom.xml.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The steps share nothing but the argument map and the files under target, where the AAR stamps
 * keep extraction work from one run to the next.
 */
public class AndroidPrep {
    /**
     * Filled once by main and read by every step; get returns null for a key that was not passed,
     * so a step that reads without a default needs its key.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] a) throws Exception {
        // The key ends at the first '=', so a value may itself contain '='; an argument with no
        // '=' makes substring throw.
        for (String s : a) { int i = s.indexOf('='); arg.put(s.substring(0, i), s.substring(i + 1)); }
        Path target = Paths.get(arg.get("target"));
        // Both directories are derived from target, and a missing shaded directory is skipped
        // inside, so a build with no staged plugins still runs.
        unshadePlugins(target.resolve("kotlin-plugins/shaded"), target.resolve("kotlin-plugins/unshaded"));
        List<Path> aarRes = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Main AARs fill aarRes and packages, which runAapt needs, so this call must come before
        // it.
        explode(target.resolve("aars/main"), target.resolve("android/aar"), target.resolve("classes"), aarRes, packages, target);
        // Test AARs only add classes to test-classes; the null lists turn off resource and package
        // collection.
        explode(target.resolve("aars/test"), target.resolve("android/aar-test"), target.resolve("test-classes"), null, null, target);
        runAapt(target, aarRes, packages);
        // Runs last because it points at the manifest copy and resource apk that runAapt writes.
        writeTestConfig(target);
    }

    // ---- 1. Kotlin compiler plugins ----
    static final byte[] SHADED = "org/jetbrains/kotlin/com/intellij/".getBytes(StandardCharsets.UTF_8);
    /**
     * Shorter than SHADED, so each rewritten constant, and the class file, gets shorter.
     */
    static final byte[] PLAIN = "com/intellij/".getBytes(StandardCharsets.UTF_8);

    /**
     * Rewrites every jar in the directory into the output directory, entry by entry and in the
     * same order.
     */
    static void unshadePlugins(Path in, Path out) throws IOException {
        if (!Files.isDirectory(in)) return;
        Files.createDirectories(out);
        try (Stream<Path> s = Files.list(in)) {
            for (Path jar : s.collect(Collectors.toList())) {
                // A dash, digits and dots just before .jar are stripped, so the output name stays
                // the same when the plugin version changes.
                Path dest = out.resolve(jar.getFileName().toString().replaceAll("-[0-9][0-9.]*\\.jar$", ".jar"));
                try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar));
                     ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(dest))) {
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        byte[] b = zin.readAllBytes();
                        String name = e.getName();
                        if (name.endsWith(".class")) {
                            // On unless the argument is "false", and then only for the registrar's
                            // Companion class: its constant ERROR becomes WARNING.
                            boolean warn = "true".equals(arg.getOrDefault("error.to.warning", "true"))
                                && name.endsWith("AndroidComponentRegistrar$Companion.class");
                            b = rewriteClass(b, warn);
                        } else if (name.startsWith("META-INF/services/")) {
                            // Service files name implementation classes with dots, so the dotted
                            // prefix is replaced in both the file body and the entry name.
                            b = new String(b, StandardCharsets.UTF_8).replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.")
                                .getBytes(StandardCharsets.UTF_8);
                            name = name.replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
                        }
                        // A new entry is made because the old entry's size and CRC no longer match
                        // the rewritten bytes.
                        zout.putNextEntry(new ZipEntry(name));
                        zout.write(b);
                        zout.closeEntry();
                    }
                }
            }
        }
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file; nothing else changes. */
    static byte[] rewriteClass(byte[] b, boolean errorToWarning) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        // The magic number, then the minor and major version, copied as they are.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The pool count is one more than the number of slots, so slots run from 1 to count-1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // Tag 1 is CONSTANT_Utf8, a two-byte length and then the bytes; the length is
                    // written again because replacement changes it, and other entries refer to it
                    // by index, which stays valid.
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    // For example org/jetbrains/kotlin/com/intellij/X becomes com/intellij/X.
                    s = replaceAll(s, SHADED, PLAIN);
                    // Only a constant equal to ERROR as a whole is swapped, not one that merely
                    // contains it.
                    if (errorToWarning && new String(s, StandardCharsets.UTF_8).equals("ERROR")) s = "WARNING".getBytes(StandardCharsets.UTF_8);
                    out.writeShort(s.length);
                    out.write(s);
                    break;
                }
                case 3: case 4: out.writeInt(in.readInt()); break;
                // Long and double take two pool slots, so the loop skips the next index.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // Class, String, MethodType, Module and Package each hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // MethodHandle holds a one-byte kind and a two-byte index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // Field, method and interface-method refs, NameAndType, Dynamic and InvokeDynamic
                // each hold two two-byte values.
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // The size of an unknown entry cannot be known, so the rest of the file could not
                // be read in step.
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool is copied unchanged; its references are pool indexes, not
        // offsets.
        out.write(in.readAllBytes());
        out.flush();
        return bos.toByteArray();
    }

    /**
     * Matches do not overlap: after a hit the scan goes on past it. For example, replacing "ab"
     * with "c" turns "xabyab" into "xcyc". When nothing matches, the same array comes back and
     * nothing is copied.
     */
    static byte[] replaceAll(byte[] s, byte[] from, byte[] to) {
        ByteArrayOutputStream o = null;
        int last = 0;
        // The scan stops once fewer than from.length bytes remain, so an input shorter than from
        // is returned as it is.
        for (int i = 0; i <= s.length - from.length; i++) {
            if (Arrays.equals(s, i, i + from.length, from, 0, from.length)) {
                if (o == null) o = new ByteArrayOutputStream();
                o.write(s, last, i - last);
                o.write(to, 0, to.length);
                i += from.length - 1;
                last = i + 1;
            }
        }
        if (o == null) return s;
        o.write(s, last, s.length - last);
        return o.toByteArray();
    }

    // ---- 2. AARs ----
    static void explode(Path aars, Path into, Path classes, List<Path> resDirs, List<String> packages, Path target) throws Exception {
        // No AAR directory means nothing to do, as with test AARs in a build that has none.
        if (!Files.isDirectory(aars)) return;
        List<Path> list;
        // Sorted so the merge order, and so which AAR wins a duplicate class, is the same on every
        // run.
        try (Stream<Path> s = Files.list(aars)) { list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        // A comma list of name prefixes; an unset key splits into one empty string, which the
        // match below ignores.
        List<String> jetify = Arrays.asList(arg.getOrDefault("jetify", "").split(","));
        // Records which AAR last wrote each entry, for the duplicate warning; it is new for each
        // call, so main and test AARs are never compared.
        Map<String, String> seen = new HashMap<>();
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = into.resolve(name);
            // Size plus the CRC32 of the bytes; when it equals the stored stamp, extraction,
            // jetifying and value fixes are skipped.
            String stamp = Files.size(aar) + ":" + crc(aar);
            Path stampFile = dir.resolve(".stamp");
            if (!(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp))) {
                // Clears any older or half-done extraction before unzipping again.
                deleteTree(dir);
                Path src = aar;
                if (jetify.stream().anyMatch(j -> !j.isEmpty() && name.startsWith(j))) src = jetifyAar(aar, target);
                unzip(src, dir);
                // The stamp is written after the fixes, so an interrupted run leaves no stamp and
                // the next run redoes the whole AAR.
                fixValues(dir.resolve("res"));
                Files.writeString(stampFile, stamp);
            }
            // Jars are merged on every run, not only after a fresh extraction.
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            // Jars under libs are merged after classes.jar, so a class found in both ends up with
            // the libs copy.
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) mergeJar(jar, classes, name, seen);
            if (resDirs != null) {
                Path manifest = dir.resolve("AndroidManifest.xml");
                boolean hasRes = Files.isDirectory(dir.resolve("res"));
                // An empty R.txt counts as having no resources.
                boolean hasRtxt = Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0;
                if (hasRes) resDirs.add(dir.resolve("res"));
                // An AAR with a non-empty R.txt but no res directory still adds its package, so
                // aapt makes an R.java for it.
                if ((hasRes || hasRtxt) && Files.exists(manifest)) {
                    // Takes the first package attribute in the manifest; a package already in the
                    // list is not added again.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
            }
        }
    }

    static Path jetifyAar(Path aar, Path target) throws Exception {
        // The output keeps the AAR's file name under android/jetified, and any earlier output is
        // deleted before the transform.
        Path out = target.resolve("android/jetified/" + aar.getFileName());
        Files.createDirectories(out.getParent());
        Files.deleteIfExists(out);
        // Jetifier classes are looked up by reflection at run time, so a missing jar fails here
        // with ClassNotFoundException instead of at compile time.
        Object config = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser")
            .getField("INSTANCE").get(null);
        config = config.getClass().getMethod("loadDefaultConfig").invoke(config);
        Class<?> proc = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = proc.getField("Companion").get(null);
        // Takes the first public method with that name; the arguments are passed by position.
        Object p = Arrays.stream(companion.getClass().getMethods()).filter(m -> m.getName().equals("createProcessor3")).findFirst().get()
            .invoke(companion, config, false, false, true, false, false, null);
        Class<?> fm = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object mapping = fm.getConstructor(File.class, File.class).newInstance(aar.toFile(), out.toFile());
        // One mapping, from the AAR to the output file.
        proc.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(p, Set.of(mapping), true, false);
        return out;
    }

    static void mergeJar(Path jar, Path classes, String owner, Map<String, String> seen) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories and module-info.class are skipped.
                if (e.isDirectory() || n.endsWith("module-info.class")) continue;
                // Only classes, Kotlin module files and service files are kept; other jar content
                // is not copied.
                if (!(n.endsWith(".class") || n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/"))) continue;
                String prev = seen.put(n, owner);
                // An entry already written by a different AAR is reported and then overwritten, so
                // the later AAR in sorted order wins; service files are overwritten without a
                // warning.
                if (prev != null && !prev.equals(owner) && !n.startsWith("META-INF/services/"))
                    System.out.println("[AndroidPrep] WARNING: " + n + " in " + prev + " and " + owner);
                Path dest = classes.resolve(n);
                Files.createDirectories(dest.getParent());
                Files.write(dest, zin.readAllBytes());
            }
        }
    }

    /**
     * A self-closed id tag whose only attribute is name.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Non-greedy and across lines, so each declare-styleable block is matched on its own.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * An attr tag whose name is in the android: namespace.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>");
    /**
     * A format attribute with the whitespace in front of it.
     */
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    static void fixValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Every xml file whose parent directory name starts with values, such as values or
            // values-v21.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
                .collect(Collectors.toList());
        }
        for (Path f : files) {
            String x = Files.readString(f);
            // For example <id name="x"/> becomes <item type="id" name="x"/>.
            String y = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
            Matcher m = STYLEABLE.matcher(y);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // Inside each styleable, <attr name="android:text" format="string"/> becomes <attr
                // name="android:text"/>; quoteReplacement keeps any $ or \ in the text literal.
                Matcher t = ANDROID_ATTR.matcher(m.group());
                StringBuilder st = new StringBuilder();
                while (t.find()) t.appendReplacement(st, Matcher.quoteReplacement(FORMAT.matcher(t.group()).replaceAll("")));
                t.appendTail(st);
                m.appendReplacement(sb, Matcher.quoteReplacement(st.toString()));
            }
            m.appendTail(sb);
            y = sb.toString();
            // The file is written only when something changed.
            if (!y.equals(x)) Files.writeString(f, y);
        }
    }

    // ---- 3. aapt ----
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    static void runAapt(Path target, List<Path> aarRes, List<String> packages) throws Exception {
        Path base = Paths.get(arg.get("basedir"));
        Path gen = Paths.get(arg.get("rdir"));
        // R sources from an earlier run are removed, so none is left for a package that is no
        // longer there.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<Path> appRes = new ArrayList<>();
        // A comma list relative to basedir; entries that are not directories are skipped.
        for (String r : arg.get("res").split(",")) if (Files.isDirectory(base.resolve(r))) appRes.add(base.resolve(r));
        List<Path> all = new ArrayList<>(appRes);
        all.addAll(aarRes);
        // aapt 1 does not accept forward @id references: declare every id that any layout names
        Set<String> ids = new TreeSet<>();
        for (Path r : all) {
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    // Every xml file is searched, not only layouts, and names with a dot are left
                    // out; @id/title and @+id/title both add title, once.
                    Matcher m = ID_REF.matcher(Files.readString(f));
                    while (m.find()) if (!m.group(1).contains(".")) ids.add(m.group(1));
                }
            }
        }
        // Passed to aapt as one more resource directory; the TreeSet sorts and dedupes, so the
        // same inputs give the same file.
        Path idsRes = target.resolve("android/generated-ids/res");
        Files.createDirectories(idsRes.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes.resolve("values/ids.xml"), sb.append("</resources>\n").toString());

        Path manifest = base.resolve(arg.get("manifest"));
        Path apk = target.resolve("android/resources.ap_");
        // -m makes package directories under the -J output; --auto-add-overlay lets later -S
        // directories add resources that earlier ones do not have.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", manifest.toString(), "-I", arg.get("framework"), "-J", gen.toString(), "-F", apk.toString()));
        for (Path r : appRes) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-S"); cmd.add(idsRes.toString());
        for (String a : arg.get("assets").split(",")) if (Files.isDirectory(base.resolve(a))) { cmd.add("-A"); cmd.add(base.resolve(a).toString()); }
        // Colon-joined, so aapt also writes an R.java for each AAR package.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // The command is saved before the run, so a failed run can be repeated by hand.
        Files.writeString(target.resolve("android/aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: see target/android/aapt-command.txt");
        // Copied only after aapt succeeds; writeTestConfig points at this copy.
        Files.copy(manifest, target.resolve("android/AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- 4. Robolectric ----
    static void writeTestConfig(Path target) throws IOException {
        // Robolectric reads this file from the test class path at this resource path.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // Absolute paths, so the tests find the files from any working directory.
        Files.writeString(f, "android_merged_manifest=" + target.resolve("android/AndroidManifest.xml").toAbsolutePath() + "\n"
            + "android_resource_apk=" + target.resolve("android/resources.ap_").toAbsolutePath() + "\n"
            + "android_custom_package=" + arg.get("package") + "\n");
    }

    // ---- helpers ----
    static long crc(Path p) throws IOException {
        // The whole file is read into memory at once.
        CRC32 c = new CRC32();
        c.update(Files.readAllBytes(p));
        return c.getValue();
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // normalize folds away .. steps; an entry that would land outside dir, such as
                // ../x, is skipped.
                Path d = dir.resolve(e.getName()).normalize();
                if (!d.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(d); continue; }
                Files.createDirectories(d.getParent());
                Files.write(d, zin.readAllBytes());
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
