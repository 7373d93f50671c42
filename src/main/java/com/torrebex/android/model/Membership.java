/*
 * Keeps a user's membership code and expiry date, read from a per-user JSON file under the app's
 * private "membership" directory. The constructor loads the file. saveMembership writes new JSON
 * and reloads it, so the fields match the disk, while setMembership changes only the in-memory
 * fields. The Context is held weakly and is needed by every load and save.
 */
package com.torrebex.android.model;

import android.content.Context;

import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Membership {
    private WeakReference<Context> contextRef;
    private String userKey;
    private Date expiresOn;
    private String code;

    public Membership(Context context, String userKey){
        contextRef = new WeakReference<Context>(context);
        this.userKey = userKey;
        loadMembership();
    }

    public Date getExpiresOn() {
        return expiresOn;
    }

    /**
     * If readJsonMap yields null, the method returns before the reset below, so code and expiresOn
     * keep their previous values.
     */
    private void loadMembership(){
        Map json = JsonFileHelper.readJsonMap(resolveFile(contextRef.get(), userKey, "membership", "membership.json"));
        if(json == null){
            return;
        }

        Map<String, Object> membership = (Map<String, Object>)json;

        List<Map> data = (List<Map>)membership.get("data");

        // Both fields are cleared first, so an empty data list leaves the membership with no code
        // and no expiry.
        code = null;
        expiresOn = null;
        // the last record in the list wins
        for( Map record : data )
        {
            code = (String)record.get("code");

            expiresOn = DateUtil.parse((String) record.get("expires_on"));
        }
    }

    public void saveMembership(JSONObject json){
        JsonFileHelper.writeTextFile(resolveFile(contextRef.get(), userKey, "membership", "membership.json"), json.toString());
        loadMembership();
    }

    /**
     * The expiry must be strictly later than now: a null expiry, or one equal to the current
     * instant, counts as inactive.
     */
    public boolean isActive() {
        return expiresOn != null && expiresOn.after(new Date());
    }

    /**
     * With userKey "u1" this resolves to u1/membership.json inside the directory getDir returns
     * for "membership", creating u1 if it is absent. A null userKey uses that directory itself,
     * and a null type returns null.
     */
    private File resolveFile(Context context, String userKey, String type, String filename )
        {
            if ( type == null )
            {
                return null;
            }

            File typeDir = context.getDir(type, Context.MODE_PRIVATE);
            File userDir = userKey == null ? typeDir : new File( typeDir, userKey );
            if( !userDir.exists() )
            {
                userDir.mkdirs();
            }

            return filename == null ? userDir : new File( userDir, filename );
        }

    public String getCode() {
        return code;
    }

    public void setMembership(String code, Date expiresOn) {
        this.expiresOn = expiresOn;
        this.code = code;
    }
}
