package com.plugin.oaid.manager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * getAssetPropConfig returns null on any failure, including a missing file, so callers must check
 * before use.
 */
public class CommonUtils {

    /**
     * Reads a properties file from the assets into a map of trimmed keys and values.
     *
     * @return the map, or null if the file could not be read
     */
    public static Map<String, String> getAssetPropConfig(Context context, String configFileName) {
        try {
            Properties props = new Properties();
            InputStream stream = context.getAssets().open(configFileName);
            // Reads characters with the platform default charset.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {
                props.load(br);
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                String strKey = entry.getKey().toString().trim();
                String strValue = entry.getValue().toString().trim();
                // If keys collide after trimming, the entry iterated first wins; Properties gives
                // no file order.
                if (!map.containsKey(strKey)) {
                    map.put(strKey, strValue);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    

}
