/*
 * Runs Jetifier over one folder. A single Processor is built once from Jetifier's default
 * configuration and reused, and each folder entry is handed to it separately as a one-element
 * FileMapping from input to output.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/**
 * Build step (pom.xml): rewrites each support-library AAR in args[0] for AndroidX with Jetifier,
 * into args[1] under the same name. An AAR already rewritten there is left as it is.
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null);
        // If args[0] is not a readable directory, list() returns null and this loop throws a
        // NullPointerException; otherwise every entry is passed to Jetifier, whatever its name.
        for (String name : new File(args[0]).list()) {
            File out = new File(args[1], name);
            if (!out.exists())
                processor.transform(Collections.singleton(new FileMapping(new File(args[0], name), out)), true);
        }
    }
}
