// Build step run by Maven after compiling (process-classes): generates the ButterKnife *_ViewBinding classes that the
// project does not carry, by running the served butterknife-compiler over the compiled classes that use ButterKnife's
// annotations. A class whose binding is already built (a given *_ViewBinding.java) is left out: one copy each.
// Arguments: <classes dir> <generated sources dir> <processor jars dir> <compile class path> <app package>
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.tools.*;

public class Bindings {
    static final String[] MARKS = {"Lbutterknife/OnClick;", "Lbutterknife/OnCheckedChanged;", "Lbutterknife/OnTextChanged;",
        "Lbutterknife/OnLongClick;", "Lbutterknife/OnItemClick;", "Lbutterknife/BindView;"};

    public static void main(String[] a) throws Exception {
        Path classes = Paths.get(a[0]);
        Path app = classes.resolve(a[4].replace('.', '/'));
        Set<String> names = new TreeSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(app)) { files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
            if (Arrays.stream(MARKS).noneMatch(text::contains)) continue;
            String rel = classes.relativize(f).toString().replace('\\', '/');
            String top = rel.substring(0, rel.length() - 6).replaceAll("\\$.*", "");
            if (Files.exists(classes.resolve(top + "_ViewBinding.class"))) continue;
            names.add(top.replace('/', '.'));
        }
        if (names.isEmpty()) return;
        String processorPath;
        try (Stream<Path> s = Files.list(Paths.get(a[2]))) {
            processorPath = s.map(Path::toString).collect(Collectors.joining(java.io.File.pathSeparator));
        }
        Path gen = Paths.get(a[1]);
        Files.createDirectories(gen);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> opts = List.of("-d", classes.toString(), "-s", gen.toString(), "-processorpath", processorPath,
            "-processor", "butterknife.compiler.ButterKnifeProcessor", "-classpath", classes + java.io.File.pathSeparator + a[3],
            "--release", "17", "-nowarn", "-Xlint:none");
        JavaCompiler.CompilationTask task = javac.getTask(null, null, null, opts, names, null);
        if (!task.call()) throw new IllegalStateException("butterknife bindings failed");
        System.out.println("[Bindings] generated for " + names.size() + " classes");
    }
}
