/*
 * Builds request parameters: key, value pairs given in a row become a map (empty values are left
 * out unless keepEmpty), and files or values become multipart form parts.
 */
package com.jaldevel.module_main.network;

import android.text.TextUtils;

import com.jaldevel.module_main.network.model.ReqFileParams;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ParameterUtils {

    /**
     * Same as keepEmpty false: pairs whose value is null or "" are dropped.
     */
    public static HashMap<String, String> genericParams(String... keyValues) {
        return genericParams(false, keyValues);
    }

    public static HashMap<String, String> genericParams(boolean keepEmpty, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Items are read as key, value pairs, and an odd trailing key is ignored, so ("a","1","b")
        // gives {a=1}; a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keepEmpty || !TextUtils.isEmpty(keyValues[i + 1])) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    public static ArrayList<MultipartBody.Part> genericFileFormParams(ReqFileParams... files) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        for (ReqFileParams param : files) {
            // A File becomes a file part named after the file, with its type guessed from the
            // name, e.g. "a.png" gives image/png; an unknown extension falls back to
            // application/octet-stream.
            if (param.value instanceof File) {
                File file = (File) param.value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
                parts.add(MultipartBody.Part.createFormData(param.key, file.getName(), body));
            } else {
                // Any other value is sent as a text field through String.valueOf, so a null value
                // is sent as "null".
                parts.add(MultipartBody.Part.createFormData(param.key, String.valueOf(param.value)));
            }
        }
        return parts;
    }
}
