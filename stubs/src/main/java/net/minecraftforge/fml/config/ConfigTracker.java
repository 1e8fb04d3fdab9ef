// Stand-in for Forge 47: reads a mod's TOML config file, corrects it against its spec and binds it.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ConfigTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);

    /**
     * Loads {@code configDir/<fileName>}: writes the defaults when the file is absent, otherwise corrects missing
     * or invalid values and drops unknown keys (saving the file if anything changed), then binds the values to the config's spec.
     * Firing {@code ModConfigEvent} is left to the caller.
     */
    public static void load(ModConfig config, Path configDir) {
        ForgeConfigSpec spec = config.getSpec();
        Path file = configDir.resolve(config.getFileName());
        // keep keys in the order the spec defines them
        CommentedConfig data = TomlFormat.newConfig(LinkedHashMap::new);
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                spec.correct(data);
                write(data, file);
                LOGGER.info("Created config file {} for mod {} with default values", file, config.getModId());
            } else {
                TomlFormat.instance().createParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
                int corrected = spec.correct(data);
                if (corrected > 0) {
                    LOGGER.warn("Config file {} for mod {} had {} missing, invalid or unknown value(s); corrected and saved it",
                            file, config.getModId(), corrected);
                    write(data, file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load config file " + file, e);
        }
        spec.acceptConfig(data);
    }

    private static void write(CommentedConfig data, Path file) {
        TomlFormat.instance().createWriter().write(data, file, WritingMode.REPLACE);
    }
}
