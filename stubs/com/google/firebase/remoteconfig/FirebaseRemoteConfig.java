package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, whose server can't be had here: its console is
 * Remote_Config_Console.properties beside this class. A fetch reads that file and fails when it
 * can't; as with the service, getString gives the activated value, or "" for a key without one.
 */
public class FirebaseRemoteConfig
{
    private static final FirebaseRemoteConfig Instance = new FirebaseRemoteConfig();

    private Properties Fetched_Values = new Properties();
    private Properties Activated_Values = new Properties();

    public static FirebaseRemoteConfig getInstance()
    {
        return Instance;
    }

    public Task<Void> fetch(long Cache_Expiration_Seconds)
    {
        Properties Console_Values = new Properties();

        try (InputStream Console = FirebaseRemoteConfig.class.getResourceAsStream("Remote_Config_Console.properties"))
        {
            if (Console == null)
            {
                throw new IOException("Remote Config console not found");
            }
            Console_Values.load(Console);
        }
        catch (IOException e)
        {
            return Tasks.forException(e);
        }

        Fetched_Values = Console_Values;
        return Tasks.forResult(null);
    }

    public boolean activateFetched()
    {
        Activated_Values = Fetched_Values;
        return true;
    }

    public String getString(String Key)
    {
        return Activated_Values.getProperty(Key, "");
    }
}
