/*
 * Turns the Android library archives that Maven fetched, plus the app's own resources, into what a
 * plain Java build needs: staged sources, unpacked classes, one compiled resource package and R
 * classes. main runs the steps in a fixed order, and each step reads what the one before wrote
 * under the target directory. ResFixer rewrites each library's res copy, prepareAppRes and
 * writeIds prepare the app copy, aapt runs once, Retype may patch its binary output, and RSymbols
 * turns the symbol file into R.java sources. Shared state is static: the opt map, RSymbols.MISSING
 * (filled by writeJava) and Retype.P (set by Retype.apk before any rewrite).
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step for a Maven-only build; exec-maven-plugin runs it in generate-sources as
 * `java tools/AarPrep.java key=value...` (single-file source launch, nothing to compile first).
 *  0. stages the sources to compile into target/staged/main: src/main/java less the files that
 *     tools/left-out.txt names (globs), and stubs/android/java;
 *  1. unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test}; classes.jar and
 *     libs/*.jar go into target/classes (main) or target/test-classes (test scope);
 *  2. copies each AAR's res/ with fix-ups so Debian's aapt v1 (Android 10, API 29) accepts it;
 *  3. runs one `aapt package` (app res first, then libraries, dependents before dependencies),
 *     giving target/resources.ap_ (for Robolectric) and R.txt;
 *  4. if public.xml pins a type other than attr to 0x01, swaps the type ids back in the binary
 *     output (aapt v1 insists on attr being type 0x01);
 *  5. writes R.java for the app package (all symbols) and each library package (its own R.txt
 *     symbols) into target/generated-sources/r.
 */
public class AarPrep {
  /**
   * Command-line options, filled once by main and read again later, for example the verbose flag
   * after aapt runs.
   */
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Each argument must contain '=': the key ends at the first '=', so a value may hold more '='
    // signs, and an argument without one makes substring throw.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    Path target = Paths.get(opt.getOrDefault("target", base.resolve("target").toString())).toAbsolutePath().normalize();
    Path work = target.resolve("aar/x");
    Path gen = target.resolve("generated-sources/r");
    Path apk = target.resolve("resources.ap_");
    Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(opt.getOrDefault("res", "src/main/res"));
    Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    Path m2 = Paths.get(opt.getOrDefault("m2", System.getProperty("user.home") + "/.m2/repository"));
    // androidAll has no default, so this option must always be given.
    Path androidAll = Paths.get(opt.get("androidAll"));
    long t0 = System.currentTimeMillis();

    // Sources are staged before anything else, and the work and output trees are emptied, so no
    // file from an earlier run survives.
    stage(base, target.resolve("staged/main"));
    deleteTree(work); deleteTree(gen);
    Files.createDirectories(work); Files.createDirectories(gen);

    // 1. AARs
    List<Lib> libs = new ArrayList<>();
    for (String scope : List.of("main", "test")) {
      Path dir = target.resolve("aar/" + scope);
      if (!Files.isDirectory(dir)) continue;
      // Main-scope jars go into the compiled classes and test-scope jars into the test classes, so
      // test-only library code stays off the main classpath.
      Path out = target.resolve(scope.equals("main") ? "classes" : "test-classes");
      Files.createDirectories(out);
      for (Path aar : list(dir, ".aar")) {
        Lib l = new Lib();
        l.file = aar.getFileName().toString().replaceAll("\\.aar$", "");
        l.dir = work.resolve(l.file);
        l.test = scope.equals("test");
        unzip(aar, l.dir, null);
        // Class files from a later jar replace those of an earlier one at the same path, because
        // unzip overwrites existing files.
        if (Files.exists(l.dir.resolve("classes.jar"))) unzip(l.dir.resolve("classes.jar"), out, n -> !n.startsWith("META-INF/MANIFEST"));
        if (Files.isDirectory(l.dir.resolve("libs"))) for (Path j : list(l.dir.resolve("libs"), ".jar")) unzip(j, out, n -> !n.startsWith("META-INF/MANIFEST"));
        // pkg stays null for an archive without a manifest; such libraries get no R class in step
        // 5.
        if (Files.exists(l.dir.resolve("AndroidManifest.xml"))) l.pkg = packageOf(l.dir.resolve("AndroidManifest.xml"));
        // A res directory that exists but holds no regular file counts as no resources, so that
        // library is left out of the aapt run.
        l.hasRes = Files.isDirectory(l.dir.resolve("res")) && countFiles(l.dir.resolve("res")) > 0;
        l.rtxt = l.dir.resolve("R.txt");
        libs.add(l);
      }
    }
    // Only main-scope libraries with resources take part in the aapt run; order sorts them so that
    // each dependent comes before its dependencies.
    List<Lib> resLibs = order(libs.stream().filter(l -> !l.test && l.hasRes).collect(Collectors.toList()), m2);

    // 2. library res fix-ups
    Framework fw = Framework.load(aapt, framework, target.resolve("aar/framework-res.txt"));
    Map<String, String> macros = new HashMap<>();
    for (Lib l : resLibs) collectMacros(l.dir.resolve("res"), macros);
    List<Path> resDirs = new ArrayList<>();
    Path appResCopy = work.resolve("app-res");
    // The app copy is the first -S directory, so its resources win over every library's.
    resDirs.add(appResCopy);
    for (Lib l : resLibs) {
      Path fixed = l.dir.resolve("res-aapt1");
      // A new ResFixer for each library keeps the set of renamed framework references per library,
      // so each fixed copy declares only the names its own files use.
      new ResFixer(macros, fw).fix(l.dir.resolve("res"), fixed);
      resDirs.add(fixed);
    }
    // app res copy: public.xml adjusted for the attr-first rule, every id pre-declared
    int swapWith = prepareAppRes(appRes, appResCopy);
    writeIds(resDirs, appResCopy.resolve("values/zz_aapt1_ids.xml"));

    // 3. aapt
    Path rtxtDir = target.resolve("aar/r");
    Files.createDirectories(rtxtDir);
    // The R.txt that step 5 reads is the file written by --output-text-symbols into rtxtDir.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-F", apk.toString(), "-J", rtxtDir.toString(), "--output-text-symbols", rtxtDir.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Files.writeString(target.resolve("aar/aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The whole output is read before waitFor, so aapt cannot block on a full pipe while this
    // process waits for it to exit.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0 || opt.containsKey("verbose")) System.out.println(out);
    if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "), command in target/aar/aapt-command.txt");

    // 4. type id swap
    int[] perm = new int[256];
    // The identity permutation is still passed to RSymbols.read below when no swap is needed, so
    // ids pass through unchanged.
    for (int i = 0; i < 256; i++) perm[i] = i;
    if (swapWith > 1) {
      // For swapWith = 3: perm[1] = 3 and perm[3] = 1, so 0x7f01xxxx and 0x7f03xxxx ids trade type
      // bytes and every other id keeps its type.
      perm[1] = swapWith; perm[swapWith] = 1;
      Retype.apk(apk, perm);
      System.out.printf("[AarPrep] type ids 0x01 <-> 0x%02x swapped after aapt (attr is now 0x7f%02x)%n", swapWith, swapWith);
    }

    // 5. R classes
    String appPkg = packageOf(manifest);
    // aapt wrote R.txt before the binary swap, so its ids get the same permutation here to match
    // the patched resources.
    RSymbols merged = RSymbols.read(rtxtDir.resolve("R.txt"), perm);
    List<RSymbols> libSyms = new ArrayList<>();
    Map<String, RSymbols> byPkg = new TreeMap<>();
    for (Lib l : libs) {
      // Library R.txt files are used only for their names, plus the array markers that
      // addFrameworkStyleableAttrs reads; the values that are written always come from the merged
      // symbols.
      if (l.test || l.pkg == null || l.pkg.equals(appPkg) || !Files.exists(l.rtxt) || Files.size(l.rtxt) == 0) continue;
      RSymbols s = RSymbols.read(l.rtxt, null);
      libSyms.add(s);
      // Archives that share a package are unioned into one symbol set; the TreeMap writes the
      // packages in sorted order.
      byPkg.merge(l.pkg, s, RSymbols::union);
    }
    // Runs before any writeJava call, so both the app R and the library R classes see the added
    // styleable entries.
    int added = merged.addFrameworkStyleableAttrs(libSyms, androidAll);
    // With a null filter every symbol comes from sym itself, so the app R never adds to MISSING.
    merged.writeJava(gen, appPkg, null);
    int missing = 0;
    for (Map.Entry<String, RSymbols> e : byPkg.entrySet()) missing += merged.writeJava(gen, e.getKey(), e.getValue());
    // Written after every writeJava call, because those calls are what fill RSymbols.MISSING.
    Files.write(target.resolve("aar/missing-library-symbols.txt"), RSymbols.MISSING);
    System.out.printf("[AarPrep] %d AARs (%d with res), R for %s + %d library packages (%d framework attrs put back in styleables, %d library R.txt symbols not in the merged resources: target/aar/missing-library-symbols.txt), %s in %d ms%n",
        libs.size(), resLibs.size(), appPkg, byPkg.size(), added, missing, base.relativize(apk), System.currentTimeMillis() - t0);
  }

  /** Copies the sources that are built: javac and kotlinc see no file that left-out.txt names. */
  static void stage(Path base, Path out) throws IOException {
    deleteTree(out);
    List<PathMatcher> left = new ArrayList<>();
    Path list = base.resolve("tools/left-out.txt");
    if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
      // Text from '#' onward is a comment; each remaining non-blank line is a glob matched against
      // paths relative to src/main/java.
      l = l.replaceAll("#.*", "").trim();
      if (!l.isEmpty()) left.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
    }
    int n = 0;
    for (String root : List.of("src/main/java", "stubs/android/java")) {
      Path r = base.resolve(root);
      if (!Files.isDirectory(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          Path rel = r.relativize(f);
          // Left-out globs apply only to the src root; every stub file is always staged.
          if (root.startsWith("src") && left.stream().anyMatch(m -> m.matches(rel))) continue;
          Path d = out.resolve(rel.toString());
          Files.createDirectories(d.getParent());
          // Copying without REPLACE_EXISTING means a file at the same relative path under both
          // roots makes this copy throw.
          Files.copy(f, d);
          n++;
        }
      }
    }
    System.out.printf("[AarPrep] %d source files staged in %s%n", n, out);
  }

  /**
   * file is the archive name without .aar; ga is set by findPom to group:artifact, or stays equal
   * to file when no POM is found.
   */
  static class Lib { String file, pkg, ga; Path dir, rtxt; boolean test, hasRes; }

  // ---------- framework (Debian's framework-res.apk, API 29) ----------
  static class Framework {
    /**
     * Names are stored as "type/name", the same form the cache file holds one per line.
     */
    Set<String> res = new HashSet<>(); // "type/name"
    boolean attr(String n) { return res.contains("attr/" + n); }
    static Framework load(String aapt, String apk, Path cache) throws Exception {
      // An existing cache file is reused as it is, without checking it against the framework
      // package again.
      if (!Files.exists(cache)) {
        Process p = new ProcessBuilder(aapt, "dump", "resources", apk).redirectErrorStream(true).start();
        Set<String> all = new TreeSet<>();
        // Picks the type/name of each spec line in aapt's resource dump.
        Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+/[A-Za-z0-9_.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
          for (String line; (line = r.readLine()) != null; ) { Matcher m = sp.matcher(line); if (m.find()) all.add(m.group(1)); }
        }
        // A dump that exits nonzero or yields no names fails the build rather than leaving an
        // empty cache.
        if (p.waitFor() != 0 || all.isEmpty()) throw new RuntimeException("aapt dump resources " + apk + " failed");
        Files.createDirectories(cache.getParent());
        Files.write(cache, all);
      }
      Framework f = new Framework();
      f.res.addAll(Files.readAllLines(cache));
      return f;
    }
  }

  // ---------- resource fix-ups for aapt v1 ----------
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  /**
   * Macros from all libraries go into one map, so one library can use a macro that another
   * defines; with a name defined twice, the file read last wins.
   */
  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML files directly inside a directory whose name starts with "values" are scanned for
      // macro definitions.
      for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(read(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static class ResFixer {
    /**
     * Matches both the self-closing form and the form with an empty element body.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches only a bare number with an optional % or %p, such as 50%p; a value with a unit such
     * as 16dp does not match and is left as it is.
     */
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches only self-closing attr references, with format before or after name; the leading
     * indent and the trailing newline are consumed so that a removal leaves no blank line.
     * Attributes with enum or flag children are not matched and are kept.
     */
    static final Pattern ATTR_REF = Pattern.compile("[ \\t]*<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"([^\"]+)\"(?:\\s+format=\"[^\"]*\")?\\s*/>[ \\t]*\\n?");
    static final Pattern ANDROID_ITEM = Pattern.compile("[ \\t]*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>[ \\t]*\\n?", Pattern.DOTALL);
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    static final Pattern FW_REF = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)");
    static final Pattern FW_ATTR_REF = Pattern.compile("\\?android:(?:attr/)?([A-Za-z0-9_]+)");
    final Map<String, String> macros;
    final Framework fw;
    /**
     * Every framework type/name this fixer renamed, across all files of one library.
     */
    final Set<String> placeholders = new TreeSet<>();
    ResFixer(Map<String, String> macros, Framework fw) { this.macros = macros; this.fw = fw; }

    void fix(Path res, Path out) throws IOException {
      deleteTree(out);
      // values is always created, so the file of renamed framework resources can be written there
      // whatever the library contains.
      Files.createDirectories(out.resolve("values"));
      try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
        for (Path d : dirs) {
          if (!Files.isDirectory(d)) continue;
          String dn = d.getFileName().toString();
          boolean values = dn.startsWith("values");
          // An empty suffix lists every entry, in sorted order.
          for (Path f : list(d, "")) {
            Path dst = out.resolve(dn).resolve(f.getFileName().toString());
            Files.createDirectories(dst.getParent());
            // Files other than XML, such as images, are copied byte for byte.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dst); continue; }
            String s = read(f);
            if (values) {
              s = MACRO.matcher(s).replaceAll("");                                          // aapt2-only <macro>
              s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");           // aapt2 shorthand <id/>
              s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
              s = fixStyleables(s);
              // A style item that sets a framework attr unknown to the framework package is
              // dropped from the style.
              s = replaceAll(ANDROID_ITEM, s, m -> fw.attr(m.group(1)) ? m.group() : "");   // style items of API 30+ attrs
            } else {
              s = replaceAll(ANDROID_XML_ATTR, s, m -> fw.attr(m.group(1)) ? m.group() : ""); // API 30+ attrs in xml files
            }
            // Macros are expanded before framework references are rewritten, so framework
            // references inside macro bodies are rewritten as well.
            s = expandMacros(s);
            s = replaceAll(FW_REF, s, m -> {                                                  // e.g. @android:color/system_accent1_500 (API 31)
              String tn = m.group(1) + "/" + m.group(2);
              // Framework id references are always kept, even for ids the framework package lacks.
              if (fw.res.contains(tn) || m.group(1).equals("id")) return m.group();
              placeholders.add(tn);
              // For example @android:color/x becomes @color/aapt1_fw_x, a library resource that is
              // declared further down.
              return "@" + m.group(1) + "/aapt1_fw_" + m.group(2);
            });
            // A theme-attribute reference to an attr the framework package lacks becomes @null.
            s = replaceAll(FW_ATTR_REF, s, m -> fw.attr(m.group(1)) ? m.group() : "@null");
            Files.writeString(dst, s);
          }
        }
      }
      if (!placeholders.isEmpty()) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- stand-ins for framework resources newer than API 29 -->\n<resources>\n");
        for (String tn : placeholders) {
          String t = tn.substring(0, tn.indexOf('/')), n = "aapt1_fw_" + tn.substring(tn.indexOf('/') + 1);
          // Each renamed resource gets a fixed default by type (grey for color, 0dp, an empty
          // string, false, 0); any other type stops the build.
          String v = t.equals("color") ? "#FF808080" : t.equals("dimen") ? "0dp" : t.equals("string") ? "" : t.equals("bool") ? "false" : t.equals("integer") ? "0" : null;
          if (v == null) throw new IllegalStateException("no stand-in for framework " + tn);
          sb.append("  <item type=\"").append(t).append("\" name=\"").append(n).append("\">").append(v).append("</item>\n");
        }
        Files.writeString(out.resolve("values/zz_aapt1_framework.xml"), sb.append("</resources>\n"));
      }
    }

    String fixStyleables(String s) {
      return replaceAll(STYLEABLE, s, m -> {
        // seen is reset for each styleable, so the same attr may still appear in different
        // styleables.
        Set<String> seen = new HashSet<>();
        String body = replaceAll(ATTR_REF, m.group(2), a -> {
          String n = a.group(1);
          // 8 is the length of "android:"; the entries dropped here are added back in R by
          // addFrameworkStyleableAttrs.
          if (n.startsWith("android:") && !fw.attr(n.substring(8))) return ""; // API 30+ (android:lStar): put back in R later
          if (!seen.add(n)) return "";                                          // aapt2 tolerates duplicates
          return n.startsWith("android:") ? a.group().replaceAll("\\s+format=\"[^\"]*\"", "") : a.group(); // format= on a framework attr = redefinition for aapt v1
        });
        return m.group(1) + body + m.group(3);
      });
    }

    String expandMacros(String s) {
      // Runs up to ten passes so that macros whose bodies use other macros are resolved;
      // references still left after ten passes stay in the text.
      for (int i = 0; i < 10 && s.contains("@macro/"); i++)
        s = replaceAll(MACRO_REF, s, m -> Objects.requireNonNull(macros.get(m.group(1)), "unknown macro " + m.group(1)));
      return s;
    }
  }

  // ---------- app res, public.xml, ids ----------
  static final Pattern PUBLIC = Pattern.compile("<public\\s+type=\"([a-z]+)\"\\s+name=\"([^\"]+)\"\\s+id=\"0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})\"");

  /** Copies app res; returns the type id to swap with 0x01 after aapt (0 = none). */
  static int prepareAppRes(Path appRes, Path out) throws IOException {
    deleteTree(out);
    Files.createDirectories(out.resolve("values"));
    // A missing app res directory gives an empty copy with only a values directory.
    if (Files.isDirectory(appRes)) try (Stream<Path> s = Files.walk(appRes)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path d = out.resolve(appRes.relativize(f).toString());
        Files.createDirectories(d.getParent());
        Files.copy(f, d);
      }
    }
    Path pub = out.resolve("values/public.xml");
    if (!Files.exists(pub)) return 0;
    String s = read(pub);
    Map<String, Integer> typeIds = new TreeMap<>();
    Matcher m = PUBLIC.matcher(s);
    while (m.find()) {
      // Every entry of one type must carry the same type byte; a type pinned to two bytes stops
      // the build.
      int tid = Integer.parseInt(m.group(3), 16);
      Integer old = typeIds.put(m.group(1), tid);
      if (old != null && old != tid) throw new IllegalStateException("public.xml: type " + m.group(1) + " pinned to 0x" + Integer.toHexString(old) + " and 0x" + Integer.toHexString(tid));
    }
    Integer attr = typeIds.get("attr");
    boolean otherAt1 = typeIds.entrySet().stream().anyMatch(e -> e.getValue() == 1 && !e.getKey().equals("attr"));
    // No swap is needed when nothing else holds 0x01 and attr is either unpinned or already at
    // 0x01.
    if (!otherAt1 && (attr == null || attr == 1)) return 0;
    // aapt v1 aborts with "First type is not attr!" unless attr is type 0x01: build with attr at
    // 0x01 and the type pinned at 0x01 in attr's slot, then swap the two back in the binary output
    int a = attr != null ? attr : 2;
    while (attr == null && typeIds.containsValue(a)) a++;
    final int swap = a;
    s = replaceAll(PUBLIC, s, x -> {
      int tid = Integer.parseInt(x.group(3), 16);
      int nt = tid == 1 ? swap : tid == swap ? 1 : tid;
      // For swap = 4: an id 0x7f01xxxx is written as 0x7f04xxxx, one at 0x7f04xxxx as 0x7f01xxxx,
      // and all others are left unchanged.
      return x.group().replace("0x7f" + x.group(3), String.format("0x7f%02x", nt));
    });
    Files.writeString(pub, s);
    return swap;
  }

  /** aapt v1 gives ids born in layouts (@+id) their numbers after public.xml is applied: declare them all up front. */
  static void writeIds(List<Path> resDirs, Path out) throws IOException {
    // Both @id/ and @+id/ uses count; a framework id such as @android:id/x does not match, because
    // "android:" stands between @ and id.
    Pattern use = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    Set<String> ids = new TreeSet<>();
    // The output file lives inside the app copy but is written only after the scan, so it is never
    // read as input here.
    for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = use.matcher(read(f));
        while (m.find()) ids.add(m.group(1));
      }
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(out, sb.append("</resources>\n"));
  }

  // ---------- R symbols (aapt's --output-text-symbols / an AAR's R.txt) ----------
  static class RSymbols {
    // type -> name -> value ("0x7f..." or "{ ... }" for int[] or a decimal index)
    TreeMap<String, TreeMap<String, String>> sym = new TreeMap<>();
    static final List<String> MISSING = new ArrayList<>();
    /**
     * Value examples: "0x7f010005" for a single id, "{ 0x..., 0x... }" for an array, or a decimal
     * index for a styleable field.
     */
    static final Pattern LINE = Pattern.compile("int(\\[\\])? (\\w+) (\\w+) (.*)");

    static RSymbols read(Path f, int[] perm) throws IOException {
      RSymbols r = new RSymbols();
      for (String line : Files.readAllLines(f)) {
        Matcher m = LINE.matcher(line.trim());
        if (!m.matches()) continue;
        String v = m.group(4).trim();
        // Only lowercase hex is remapped; each id inside an array is mapped too. With 1 and 3
        // swapped, 0x7f010005 becomes 0x7f030005.
        if (perm != null) v = replaceAll(Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})"), v, x -> String.format("0x7f%02x%s", perm[Integer.parseInt(x.group(1), 16)], x.group(2)));
        r.sym.computeIfAbsent(m.group(2), k -> new TreeMap<>()).put(m.group(3), v);
      }
      return r;
    }

    /**
     * Mutates and returns this, so when two symbol sets hold the same name, the argument's value
     * replaces the existing one.
     */
    RSymbols union(RSymbols o) {
      o.sym.forEach((t, m) -> sym.computeIfAbsent(t, k -> new TreeMap<>()).putAll(m));
      return this;
    }

    static int[] ids(String arr) {
      String b = arr.replaceAll("[{}\\s]", "");
      // parseUnsignedInt after the 0x prefix is dropped; empty braces give an empty array.
      return b.isEmpty() ? new int[0] : Arrays.stream(b.split(",")).mapToInt(x -> Integer.parseUnsignedInt(x.substring(2), 16)).toArray();
    }

    /** Styleable entries for framework attrs that API 29 lacks (android:lStar ...): the libraries'
     *  R.txt lists them, their classes read them: add them with the real ids from android-all. */
    int addFrameworkStyleableAttrs(List<RSymbols> libs, Path androidAll) throws Exception {
      // When the merged set holds styleables, st is its live map and every put below changes the
      // merged symbols.
      TreeMap<String, String> st = sym.getOrDefault("styleable", new TreeMap<>());
      Set<String> arrays = new TreeSet<>();
      for (RSymbols l : libs) for (Map.Entry<String, String> e : l.sym.getOrDefault("styleable", new TreeMap<>()).entrySet()) if (e.getValue().startsWith("{")) arrays.add(e.getKey());
      Map<String, Set<String>> want = new TreeMap<>(); // styleable -> framework attr names missing
      for (RSymbols l : libs) for (String f : l.sym.getOrDefault("styleable", new TreeMap<>()).keySet()) {
        if (st.containsKey(f) || l.sym.get("styleable").get(f).startsWith("{")) continue;
        // The longest array name that prefixes f with "_android_" is the owner, so a field of a
        // longer styleable is not given to a shorter one.
        String owner = arrays.stream().filter(a -> f.startsWith(a + "_android_")).max(Comparator.comparingInt(String::length)).orElse(null);
        // Only styleables that survived in the merged resources are extended; 9 is the length of
        // "_android_".
        if (owner != null && st.containsKey(owner)) want.computeIfAbsent(owner, k -> new TreeSet<>()).add(f.substring(owner.length() + 9));
      }
      if (want.isEmpty()) return 0;
      int n = 0;
      // The loader has no parent, so android.R$attr comes only from the android-all jar, and its
      // static fields give the real framework ids; an attr missing there throws
      // NoSuchFieldException.
      try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
        Class<?> attr = cl.loadClass("android.R$attr");
        for (Map.Entry<String, Set<String>> e : want.entrySet()) {
          String s = e.getKey();
          int[] old = ids(st.get(s));
          Map<String, Integer> fieldToId = new HashMap<>();
          String longest = s; // fields of s: s_<attr>, not those of a longer styleable name
          for (Map.Entry<String, String> f : st.entrySet()) {
            String k = f.getKey();
            if (!k.startsWith(s + "_") || f.getValue().startsWith("{")) continue;
            // A field belongs to s only if s is the longest array name that prefixes it; the old
            // index is turned back into its id through the old array.
            String owner = st.keySet().stream().filter(a -> st.get(a).startsWith("{") && k.startsWith(a + "_")).max(Comparator.comparingInt(String::length)).orElse("");
            if (owner.equals(s)) fieldToId.put(k, old[Integer.parseInt(f.getValue())]);
          }
          for (String a : e.getValue()) { fieldToId.put(s + "_android_" + a, attr.getField(a).getInt(null)); n++; }
          // Ids are sorted and the index fields are recomputed by binary search. Example: old { A,
          // B } with Foo_x = 0 and Foo_y = 1; a new framework id F with A < F < B gives { A, F, B
          // }, so Foo_y becomes 2.
          int[] all = fieldToId.values().stream().mapToInt(Integer::intValue).sorted().toArray();
          StringBuilder arr = new StringBuilder("{ ");
          for (int i = 0; i < all.length; i++) arr.append(i == 0 ? "" : ", ").append(String.format("0x%08x", all[i]));
          st.put(s, arr.append(" }").toString());
          for (Map.Entry<String, Integer> f : fieldToId.entrySet()) st.put(f.getKey(), String.valueOf(Arrays.binarySearch(all, f.getValue())));
        }
      }
      return n;
    }

    /** Writes pkg/R.java: all symbols, or only those the library lists. Returns the count of missing ones. */
    int writeJava(Path gen, String pkg, RSymbols only) throws IOException {
      int missing = 0;
      StringBuilder sb = new StringBuilder("/* generated by tools/AarPrep.java from aapt's R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
      // Given only, the nested classes and names come from it, but every value comes from the
      // merged sym.
      for (Map.Entry<String, TreeMap<String, String>> t : (only == null ? sym : only.sym).entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (String name : t.getValue().keySet()) {
          String v = sym.getOrDefault(t.getKey(), new TreeMap<>()).get(name);
          // A listed name that is absent from the merged resources is skipped and recorded as
          // package.R.type.name.
          if (v == null) { missing++; MISSING.add(pkg + ".R." + t.getKey() + "." + name); continue; }
          // A value starting with "{" becomes an int[] field; anything else becomes an int.
          sb.append("    public static final ").append(v.startsWith("{") ? "int[] " : "int ").append(name).append(" = ").append(v).append(";\n");
        }
        sb.append("  }\n");
      }
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.append("}\n"));
      return missing;
    }
  }

  // ---------- type id permutation in aapt's binary output ----------
  /** Entry ids inside a type are kept, so id arrays sorted by aapt stay sorted. */
  static class Retype {
    /**
     * The permutation set by apk() and read by map(); apk must run before any other method of this
     * class.
     */
    static int[] P;

    static void apk(Path apk, int[] perm) throws IOException {
      P = perm;
      // The zip is written to a sibling file and moved over the original only after every entry is
      // copied.
      Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
      try (ZipFile zf = new ZipFile(apk.toFile()); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(tmp))) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          byte[] b = zf.getInputStream(e).readAllBytes();
          if (e.getName().equals("resources.arsc")) b = arsc(b);
          else if (e.getName().endsWith(".xml") && b.length > 8 && u16(b, 0) == 0x0003) xml(b);
          ZipEntry n = new ZipEntry(e.getName());
          n.setMethod(e.getMethod());
          // STORED entries need size and CRC before putNextEntry; for deflated entries the stream
          // computes them.
          if (e.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32(); crc.update(b);
            n.setSize(b.length); n.setCompressedSize(b.length); n.setCrc(crc.getValue());
          }
          zo.putNextEntry(n); zo.write(b); zo.closeEntry();
        }
      }
      Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Only package 0x7f ids change, and only their type byte: with 1 and 3 swapped, 0x7f010002
     * becomes 0x7f030002, while 0x01010000 is unchanged.
     */
    static int map(int id) { return (id >>> 24) == 0x7f ? (id & 0xff00ffff) | (P[(id >>> 16) & 0xff] << 16) : id; }
    static void value(byte[] b, int off) { // Res_value {u16 size, u8 res0, u8 dataType, u32 data}
      int type = b[off + 3] & 0xff;        // reference, attribute, dynamic reference, dynamic attribute
      if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) put32(b, off + 4, map(i32(b, off + 4)));
    }

    static byte[] arsc(byte[] b) {
      // Walks the top-level chunks from the table header's size to the total size and rewrites
      // each package chunk.
      for (int c = u16(b, 2); c < i32(b, 4); c += i32(b, c + 4)) if (u16(b, c) == 0x0200) b = pkg(b, c);
      return b;
    }

    static byte[] pkg(byte[] b, int p) {
      // Only the app package, id 0x7f, is rewritten.
      if (i32(b, p + 8) != 0x7f) return b;
      int size = i32(b, p + 4), headerSize = u16(b, p + 2);
      // 268 is the offset of typeStrings in the package header, past the 8-byte chunk header, the
      // 4-byte id and the 256-byte name.
      int ts = p + i32(b, p + 268);                 // type string pool: type id t is string t-1
      int count = i32(b, ts + 8), offs0 = ts + u16(b, ts + 2);
      int[] offs = new int[count];
      for (int i = 0; i < count; i++) offs[i] = i32(b, offs0 + 4 * i);
      for (int i = 0; i < count; i++) {
        int nt = P[i + 1];
        if (nt > count) throw new IllegalStateException("type 0x" + Integer.toHexString(nt) + " beyond the " + count + " types aapt made");
        // Moves the name of old type i+1 to the slot of its new id, so each type's name follows
        // its id; a new id past the type count stops the build.
        put32(b, offs0 + 4 * (nt - 1), offs[i]);
      }
      TreeMap<Integer, ByteArrayOutputStream> byType = new TreeMap<>();
      ByteArrayOutputStream head = new ByteArrayOutputStream(), tail = new ByteArrayOutputStream();
      // The header and the string pools in head keep their sizes and positions, so the header's
      // offsets and the package size stay valid after reordering.
      head.write(b, p, headerSize);
      for (int c = p + headerSize; c < p + size; ) {
        int ct = u16(b, c), cs = i32(b, c + 4);
        if (ct == 0x0202 || ct == 0x0201) {         // typeSpec / type
          int nt = P[b[c + 8] & 0xff];
          b[c + 8] = (byte) nt;
          if (ct == 0x0201) typeChunk(b, c);
          // Type and typeSpec chunks are grouped by their new id and written out in ascending id
          // order, each group keeping its original chunk order.
          byType.computeIfAbsent(nt, k -> new ByteArrayOutputStream()).write(b, c, cs);
        } else (byType.isEmpty() ? head : tail).write(b, c, cs);
        c += cs;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(b, 0, p);
      out.writeBytes(head.toByteArray());
      for (ByteArrayOutputStream t : byType.values()) out.writeBytes(t.toByteArray());
      out.writeBytes(tail.toByteArray());
      out.write(b, p + size, b.length - p - size);
      return out.toByteArray();
    }

    static void typeChunk(byte[] b, int c) {
      int headerSize = u16(b, c + 2);
      // Only dense type chunks with 32-bit entry offsets are handled; any other flag stops the
      // build.
      if ((b[c + 9] & 0xff) != 0) throw new IllegalStateException("sparse/offset16 type chunks not supported");
      int entryCount = i32(b, c + 12), entriesStart = i32(b, c + 16);
      for (int i = 0; i < entryCount; i++) {
        int off = i32(b, c + headerSize + 4 * i);
        // An offset of -1 marks an entry that has no value in this configuration.
        if (off == -1) continue;
        int e = c + entriesStart + off, esize = u16(b, e);
        if ((u16(b, e + 2) & 0x0001) != 0) {        // map entry: parent, count, {name, Res_value}*
          // For a map entry the parent and each map key are ids too, and keys are attr ids, which
          // move when attr's type changes.
          put32(b, e + 8, map(i32(b, e + 8)));
          int n = i32(b, e + 12);
          for (int k = 0, m = e + esize; k < n; k++, m += 12) { put32(b, m, map(i32(b, m))); value(b, m + 4); }
        } else value(b, e + esize);
      }
    }

    static void xml(byte[] b) {
      for (int c = u16(b, 2); c < b.length; c += i32(b, c + 4)) {
        int ct = u16(b, c), cs = i32(b, c + 4);
        // The resource map is a bare array of attr ids after the 8-byte chunk header.
        if (ct == 0x0180) for (int i = c + 8; i < c + cs; i += 4) put32(b, i, map(i32(b, i)));  // attr resource map
        else if (ct == 0x0102) {                                                                // start element
          int ext = c + u16(b, c + 2);
          int attrStart = u16(b, ext + 8), attrSize = u16(b, ext + 10), attrCount = u16(b, ext + 12);
          // Each attribute record holds namespace, name and raw value, with the typed value at
          // byte 12.
          for (int k = 0; k < attrCount; k++) value(b, ext + attrStart + k * attrSize + 12);
        } else if (ct == 0x0104) value(b, c + u16(b, c + 2) + 4);                               // cdata
      }
    }

    /**
     * Little-endian reads and writes, as the binary resource formats use.
     */
    static int u16(byte[] b, int o) { return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8; }
    static int i32(byte[] b, int o) { return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24; }
    static void put32(byte[] b, int o, int v) { b[o] = (byte) v; b[o + 1] = (byte) (v >> 8); b[o + 2] = (byte) (v >> 16); b[o + 3] = (byte) (v >> 24); }
  }

  // ---------- -S order: dependents before dependencies (aapt v1: first -S wins), from the POMs ----------
  static List<Lib> order(List<Lib> libs, Path m2) throws IOException {
    Map<String, Lib> byGa = new HashMap<>();
    Map<Lib, Set<String>> deps = new HashMap<>();
    Pattern dep = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>");
    for (Lib l : libs) {
      // The POM is located by splitting the archive name; see findPom.
      Path pom = findPom(l, m2);               // file = groupId.artifactId-version (prependGroupId)
      Set<String> ds = new HashSet<>();
      if (pom != null) {
        // Entries inside dependencyManagement are removed, so only declared dependencies count.
        String t = read(pom).replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
        Matcher m = dep.matcher(t);
        while (m.find()) ds.add(m.group(1).trim() + ":" + m.group(2).trim());
      }
      byGa.put(l.ga, l);
      deps.put(l, ds);
    }
    List<Lib> post = new ArrayList<>();
    Set<Lib> seen = new HashSet<>();
    // Post-order walk: a library is added only after its dependencies. Example: A depends on B
    // gives [B, A], reversed to [A, B].
    for (Lib l : libs) visit(l, byGa, deps, seen, post);
    Collections.reverse(post);
    return post;
  }

  static void visit(Lib l, Map<String, Lib> byGa, Map<Lib, Set<String>> deps, Set<Lib> seen, List<Lib> post) {
    // seen stops the walk from looping on cyclic dependencies and visits each library once.
    if (!seen.add(l)) return;
    // Dependencies are visited in sorted order, so the result does not depend on hash order;
    // dependencies that are not among the libraries are skipped.
    for (String d : new TreeSet<>(deps.get(l))) { Lib x = byGa.get(d); if (x != null) visit(x, byGa, deps, seen, post); }
    post.add(l);
  }

  static Path findPom(Lib l, Path m2) {
    String file = l.file;
    l.ga = file;
    // Tries every split at a '.' and then at a '-'. For "g1.g2.art-1.0": g1 with g2.art is tried
    // first, then g1.g2 with art finds g1/g2/art/1.0/art-1.0.pom.
    for (int i = file.indexOf('.'); i > 0; i = file.indexOf('.', i + 1)) {
      String g = file.substring(0, i), rest = file.substring(i + 1);
      for (int j = rest.indexOf('-'); j > 0; j = rest.indexOf('-', j + 1)) {
        String a = rest.substring(0, j), v = rest.substring(j + 1);
        Path pom = m2.resolve(g.replace('.', '/')).resolve(a).resolve(v).resolve(a + "-" + v + ".pom");
        if (Files.exists(pom)) { l.ga = g + ":" + a; return pom; }
      }
    }
    // Without a POM, ga stays the archive name, which never equals a group:artifact key, so the
    // library has no dependency links.
    return null;
  }

  // ---------- util ----------
  static String packageOf(Path manifest) throws IOException {
    // The first package="..." in the raw manifest text is used; the XML is not parsed.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
    if (!m.find()) throw new IllegalStateException("no package= in " + manifest);
    return m.group(1);
  }
  static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }
  static long countFiles(Path d) throws IOException { try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).count(); } }
  static List<Path> list(Path d, String suffix) throws IOException {
    // Sorted so that every caller processes files in a stable order.
    try (Stream<Path> s = Files.list(d)) { return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList()); }
  }
  static String replaceAll(Pattern p, String s, Function<Matcher, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }
  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || (filter != null && !filter.test(e.getName()))) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // Entries whose normalized path would fall outside dest are skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order lists children before their parents, so every directory is already empty when
    // it is deleted.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
