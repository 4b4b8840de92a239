/*
 * Reads a JSON file into a JSONObject and can narrow it to one nested object. It then answers
 * typed lookups by dotted path, returning a default the caller supplies when the path is absent.
 * Every typed getter goes through the private get, which walks dot-separated keys through nested
 * objects and turns any JSON lookup failure into PathNotFoundException. The getters turn that
 * exception into their default, while a value of the wrong type becomes ConfigurationException.
 * The root object is assigned only in the constructor.
 */
package com.sytevel.myiscan.util;

import android.graphics.Color;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that helps with parsing the JSON configuration files.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Configuration
{
    // Root object that every path is resolved against; when startPath was given it holds that
    // subtree instead of the whole document.
    private JSONObject configuration;


    public Configuration(File file) throws ConfigurationException
    {
        this(file, null);
    }


    public Configuration(File file, @Nullable String startPath) throws ConfigurationException
    {
        try {
            // A null result from readFile is treated like an empty file, so the configuration is
            // empty and every getter returns its default.
            String json = Utilities.readFile(file);

            if(json != null)
                configuration = new JSONObject(json);
            else
                configuration = new JSONObject();

            if(startPath != null) {
                try {
                    // startPath is resolved against the whole document and the result replaces it.
                    // If startPath is missing or names a non-object, the configuration becomes
                    // empty instead of failing.
                    configuration = (JSONObject) get(startPath);
                } catch (ClassCastException | PathNotFoundException e) {
                    configuration = new JSONObject();
                }
            }
        } catch (JSONException e) {
            // Only malformed JSON text reaches this branch; a bad startPath is absorbed above.
            throw new ConfigurationException("Invalid configuration format for file: " + file,
                    e);
        }
    }


    public int getHexColor(String path, int defaultVal) throws ConfigurationException
    {
        try {
            // Color.parseColor takes strings such as "#RRGGBB". A non-string value or an
            // unparsable colour raises ConfigurationException, while a missing path returns
            // defaultVal.
            return Color.parseColor((String) this.get(path));
        } catch (ClassCastException | IllegalArgumentException e) {
            throw new ConfigurationException(e);
        } catch (PathNotFoundException e) {
            return defaultVal;
        }
    }


    public File getRelativeFile(String path, File parentDir, File defaultVal)
        throws ConfigurationException
    {
        // Passing null as the default lets a missing path be told apart from a present one; a
        // present non-string value still throws.
        String filename = getString(path, null);
        if(filename == null)
            return defaultVal;

        return new File(parentDir, filename);
    }


    public String getString(String path, String defaultVal) throws ConfigurationException
    {
        try {
            return (String) this.get(path);
        } catch (ClassCastException e) {
            throw new ConfigurationException(e);
        } catch (PathNotFoundException e) {
            return defaultVal;
        }
    }


    public boolean getBoolean(String path, boolean defaultVal) throws ConfigurationException
    {
        try {
            // A value stored as the JSON string "true" is not a Boolean here, so it raises
            // ConfigurationException rather than being converted.
            return (Boolean) this.get(path);
        } catch (ClassCastException e) {
            throw new ConfigurationException(e);
        } catch (PathNotFoundException e) {
            return defaultVal;
        }
    }


    public int getInt(String path, int defaultVal) throws ConfigurationException
    {
        try {
            // The cast only accepts values that org.json holds as Integer, so a fractional number
            // such as 2.5 raises ConfigurationException instead of being truncated.
            return (Integer) this.get(path);
        } catch (ClassCastException e) {
            throw new ConfigurationException(e);
        } catch (PathNotFoundException e) {
            return defaultVal;
        }
    }


    private Object get(String path) throws PathNotFoundException
    {
        // Splits on literal dots, so "ui.colors.primary" gives three parts: the first two must
        // name nested objects and the last names the value. Keys containing a dot therefore cannot
        // be reached by a dotted path.
        String[] pathParts = path.split("\\.");

        try {
            if(pathParts.length == 1) {
                return configuration.get(path);
            }

            JSONObject obj = configuration;
            // getJSONObject throws when a key is missing or holds a non-object, so a scalar in the
            // middle of the path is reported the same way as a missing one.
            for(int nPart = 0; nPart < pathParts.length - 1; ++nPart) {
                obj = obj.getJSONObject(pathParts[nPart]);
            }
            return obj.get(pathParts[pathParts.length - 1]);
        } catch (JSONException e) {
            throw new PathNotFoundException("Invalid path: " + Arrays.toString(pathParts) + "!", e);
        }
    }


    // Checked marker for an absent path that never leaves this class; callers only ever see a
    // default value or ConfigurationException.
    private static class PathNotFoundException extends Exception {
        private PathNotFoundException(String detail, Throwable throwable)
        {
            super(detail, throwable);
        }
    }


    public static class ConfigurationException extends Exception
    {
        public ConfigurationException(String message)
        {
            super(message);
        }

        public ConfigurationException(Throwable throwable)
        {
            super(throwable);
        }

        public ConfigurationException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
}
