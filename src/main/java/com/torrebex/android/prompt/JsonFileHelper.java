/*
 * Reads and writes JSON files through one shared Moshi instance, converting between files or
 * streams and plain Lists, Maps and Strings. Every reader parses leniently and returns null for a
 * null source, a missing file or a parse failure, and reports the failure instead of throwing.
 * writeJson turns a List, Map or String into JSON text and passes it to writeTextFile, which
 * creates parent directories and overwrites the target. Both write methods return false rather
 * than throwing. SessionProvider saves its extras map through writeJson.
 */
package com.torrebex.android.prompt;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.pear.util.Logger;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonFileHelper
{
    /**
     * Built once and shared by every method; each call looks up the adapter it needs on this
     * instance.
     */
    private static final Moshi moshi=new Moshi.Builder().build();

    /**
     * Lenient mode accepts looser syntax, such as unquoted names or single-quoted strings, that
     * strict parsing would reject.
     */
    public static List<Map<String, Object>> readJsonList(File file)
    {
        if(file==null)
        {
            Logger.d("ProviderHelper", "No file to read");
            return null;
        }

        if(!file.exists())
        {
            Logger.d("ProviderHelper", "No file exists - " + file);
            return null;
        }

        // Stays null when parsing throws, so a caller cannot tell a failed parse from a missing
        // file by the return value alone.
        List<Map<String, Object>> list=null;

        try
        {
            BufferedSource source=Okio.buffer(Okio.source(file));
            final ParameterizedType listMyData=Types.newParameterizedType(List.class, Map.class, String.class, Object.class);
            final JsonAdapter<List<Map<String, Object>>> jsonAdapter=moshi.adapter(listMyData);
            list=jsonAdapter.lenient().fromJson(JsonReader.of(source));
        }
        catch(Exception ex)
        {
            Logger.e("ProviderHelper", "Error parsing json file: " + file);
        }

        return list;
    }

    /**
     * Expects a top-level JSON object. Values typed as Object come back as Moshi's default types,
     * so a JSON number such as 5 is read as the Double 5.0.
     */
    public static Map readJsonMap(File file)
    {
        if(file==null)
        {
            Logger.d("ProviderHelper", "No file to read");
            return null;
        }

        if(!file.exists())
        {
            Logger.d("ProviderHelper", "No file exists - " + file);
            return null;
        }

        Map map=null;

        try
        {
            BufferedSource source=Okio.buffer(Okio.source(file));
            final ParameterizedType listMyData=Types.newParameterizedType(Map.class, String.class, Object.class);
            final JsonAdapter<Map> jsonAdapter=moshi.adapter(listMyData);
            map=jsonAdapter.lenient().fromJson(JsonReader.of(source));
        }
        catch(Exception ex)
        {
            Logger.e("ProviderHelper", "Error parsing json file: " + file);
        }

        return map;
    }
    /**
     * Expects a top-level array of strings, e.g. ["a","b"].
     */
    public static List<String> readJsonStringList(File file)
    {
        if(file==null)
        {
            Logger.d("ProviderHelper", "No file to read");
            return null;
        }

        if(!file.exists())
        {
            Logger.d("ProviderHelper", "No file exists - " + file);
            return null;
        }

        List<String> list;

        try
        {
            BufferedSource source= Okio.buffer(Okio.source(file));
            final ParameterizedType listMyData=Types.newParameterizedType(List.class, String.class);
            final JsonAdapter<List<String>> jsonAdapter=moshi.adapter(listMyData);
            list=jsonAdapter.lenient().fromJson(JsonReader.of(source));
        }
        catch(Exception ex)
        {
            Logger.e("ProviderHelper", "Error parsing json file: " + file);
            // Set explicitly because list has no initial value on this path.
            list=null;
        }

        return list;
    }

    /**
     * Stream version of readJsonList: it checks only for null, not existence, and a failure prints
     * a stack trace instead of logging.
     */
    public static List<Map<String, Object>> readJsonList(InputStream is)
    {
        if(is==null)
        {
            Logger.d("ProviderHelper", "No stream to read");
            return null;
        }

        List<Map<String, Object>> list=null;

        try
        {
            BufferedSource source=Okio.buffer(Okio.source(is));
            final ParameterizedType listMyData=Types.newParameterizedType(List.class, Map.class, String.class, Object.class);
            final JsonAdapter<List<Map<String, Object>>> jsonAdapter=moshi.adapter(listMyData);
            list=jsonAdapter.lenient().fromJson(JsonReader.of(source));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * The runtime type of obj picks the encoding. The result is whatever writeTextFile returns, or
     * false for a null argument or an exception.
     */
    public static boolean writeJson(File file, Object obj)
    {
        if(file==null||obj==null)
        {
            Logger.d("ProviderHelper", "No file to write");
            return false;
        }

        String jsonText=null;

        try
        {
            // For lists, only the first element decides the encoding path, so a list whose first
            // item is a String is encoded as a list of strings.
            if(obj instanceof List)
            {
                List b=(List)obj;
                // An empty list, or a first element of any other type, leaves jsonText null when
                // it reaches writeTextFile.
                if(b.size()>0)
                {
                    if(b.get(0) instanceof String)
                    {
                        final ParameterizedType listMyData=Types.newParameterizedType(List.class, String.class);
                        final JsonAdapter<List<String>> jsonAdapter=moshi.adapter(listMyData);
                        jsonText=jsonAdapter.lenient().toJson(b);
                    }
                    else if(b.get(0) instanceof BaseModel)
                    {
                        // Each model is reduced to its getAttributes() map, and the result is then
                        // encoded like a list of maps.
                        List<Map<String, Object>> map=new ArrayList();

                        for(BaseModel t : (List<BaseModel>)b)
                        {
                            map.add(t.getAttributes());
                        }

                        final ParameterizedType listMyData=Types.newParameterizedType(List.class, Map.class, String.class, Object.class);
                        final JsonAdapter<List<Map<String, Object>>> jsonAdapter=moshi.adapter(listMyData);
                        jsonText=jsonAdapter.lenient().toJson(map);
                    }
                    else if(b.get(0) instanceof Map)
                    {
                        final ParameterizedType listMyData=Types.newParameterizedType(List.class, Map.class, String.class, Object.class);
                        final JsonAdapter<List<Map<String, Object>>> jsonAdapter=moshi.adapter(listMyData);
                        jsonText=jsonAdapter.lenient().toJson(b);
                    }
                }
            }
            else if(obj instanceof String)
            {
                // A String is treated as finished JSON text and written as-is, not quoted or
                // re-encoded.
                jsonText=(String)obj;
            }
            else if(obj instanceof Map)
            {
                Map b=(Map)obj;
                final ParameterizedType listMyData=Types.newParameterizedType(Map.class, String.class, Object.class);
                final JsonAdapter<Map> jsonAdapter=moshi.adapter(listMyData);
                jsonText=jsonAdapter.lenient().toJson(b);
            }

            return writeTextFile(file, jsonText);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces any earlier content of the file with text. Returns true only after the write, flush
     * and close have all succeeded.
     */
    public static boolean writeTextFile(File file, String text)
    {
        if(file==null)
        {
            Logger.d("ProviderHelper", "No file to write");
            return false;
        }

        FileWriter writer=null;

        try
        {
            // Creates missing parent directories so that the writer can open the file.
            file.getParentFile().mkdirs();
            file.createNewFile();
            writer=new FileWriter(file);
            writer.write(text);
            writer.flush();
            writer.close();
            Logger.d("ProviderHelper", "Did write to file: " + file);
            return true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                writer.close();
            }
            catch(Exception e)
            {

            }
        }

        return false;
    }


    /**
     * String version of readJsonMap, with the same lenient parsing; returns null on malformed
     * input.
     */
    public static Map parseJsonMap(String jsonString)
    {
        try{
            final ParameterizedType listMyData = Types.newParameterizedType(Map.class, String.class, Object.class);
            final JsonAdapter<Map> jsonAdapter = moshi.adapter(listMyData);
            Map result = jsonAdapter.lenient().fromJson(jsonString);
            return result;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
