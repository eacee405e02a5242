/*
 * Runs three steps in order inside main. It parses R.java into maps of type to field name to
 * number, keeping file order, and walks res/ into one sorted set of defined keys. It then joins
 * the two through resName to emit the XML. Resources from values files are kept as
 * "type/underscoredName=realName", so a dotted style name can be found from its R field.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: gives every resource in res/ the number that the checked-in R.java holds.
 * Writes values/public.xml for each resource that res/ defines, and values/ids.xml declaring
 * every R.id, into the output folder that aapt reads as a second -S.
 * Usage: java tools/PublicIds.java R.java resDir outDir
 */
public class PublicIds {
	static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
	/**
	 * Accepts decimal (optionally negative) or 0x hex, both of which Integer.decode parses.
	 */
	static final Pattern FIELD = Pattern.compile("static final int (\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");
	static final Pattern VALUE = Pattern.compile(
			"<(string|color|dimen|style|drawable|attr|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
	static final Pattern TYPE = Pattern.compile("\\btype=\"(\\w+)\"");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, Integer>> r = new LinkedHashMap<>();
		// Stays null until the first nested class line, so any int field before it is ignored.
		String type = null;
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) {
				type = c.group(1);
				r.put(type, new LinkedHashMap<>());
				continue;
			}
			Matcher f = FIELD.matcher(line);
			if (type != null && f.find()) {
				r.get(type).put(f.group(1), Integer.decode(f.group(2)));
			}
		}

		TreeSet<String> defined = new TreeSet<>();
		Path res = Paths.get(args[1]);
		try (Stream<Path> files = Files.walk(res)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Drops the qualifiers from the folder name, so drawable-hdpi counts as drawable
				// and values-zh as values.
				String dir = p.getParent().getFileName().toString().split("-")[0];
				String file = p.getFileName().toString();
				if (!dir.equals("values")) {
					// A file resource is named by the text before its first dot, so
					// ic_launcher.9.png gives drawable/ic_launcher.
					defined.add(dir + "/" + file.substring(0, file.indexOf('.')));
					continue;
				}
				Matcher v = VALUE.matcher(Files.readString(p, StandardCharsets.UTF_8));
				while (v.find()) {
					String kind = v.group(1);
					String name = v.group(3);
					if (kind.equals("item")) {
						// The type attribute may come before or after name, so both attribute runs
						// are searched. For example, <item type="id" name="foo"/> gives kind id.
						Matcher t = TYPE.matcher(v.group(2) + v.group(4));
						if (!t.find()) {
							continue; // an item of a style or array
						}
						kind = t.group(1);
					}
					if (!name.startsWith("android:")) {
						// Keys the resource by its R-style name and keeps the name res/ uses. For
						// example, style Theme.App is stored as style/Theme_App=Theme.App.
						defined.add(kind + "/" + name.replace('.', '_') + "=" + name);
					}
				}
			}
		}

		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, Map<String, Integer>> t : r.entrySet()) {
			for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
				String key = t.getKey() + "/" + e.getKey();
				// An id gets its R.java name without checking res/, because ids.xml below declares
				// every one of them.
				String name = t.getKey().equals("id") ? e.getKey() : resName(defined, key);
				// A non-id R field that res/ does not define gets no public entry.
				if (name == null) {
					continue;
				}
				if (t.getKey().equals("id")) {
					ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
				}
				// Ids are pinned too, so each one appears in both files.
				pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n",
						t.getKey(), name, e.getValue()));
			}
		}
		Path out = Paths.get(args[2], "values");
		Files.createDirectories(out);
		Files.writeString(out.resolve("public.xml"), pub + "</resources>\n");
		Files.writeString(out.resolve("ids.xml"), ids + "</resources>\n");
	}

	/** The name res/ gives a resource (styles keep their dots), or null when res/ lacks it. */
	static String resName(TreeSet<String> defined, String key) {
		if (defined.contains(key)) {
			return key.substring(key.indexOf('/') + 1);
		}
		// Values entries always carry "=", so contains only matches file resources. For
		// style/Theme_App, ceiling of "style/Theme_App=" is "style/Theme_App=Theme.App", which is
		// returned as Theme.App.
		String value = defined.ceiling(key + "=");
		// The prefix check rejects a neighbour such as style/Theme_AppX=..., which ceiling could
		// return when the key itself is absent.
		if (value != null && value.startsWith(key + "=")) {
			return value.substring(key.length() + 1);
		}
		return null;
	}
}
