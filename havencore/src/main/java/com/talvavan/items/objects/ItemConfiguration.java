package com.talvavan.items.objects;

import com.talvavan.items.HavenCore;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One item file, loaded as UTF-8 YAML.
 */
public class ItemConfiguration {

	private String name;
	private YamlConfiguration config;

	// The two flags are unused (false at every call)
	public ItemConfiguration(HavenCore plugin, String folder, String fileName, boolean flag1, boolean flag2) {
		this.name = fileName;
		this.config = plugin.getYAMLConfig(new File(folder, fileName));
	}

	public YamlConfiguration getConfig() {
		return config;
	}

	public String getName() {
		return name;
	}
}
