/*
 * A process-wide singleton over one private SharedPreferences file, "sampledev_timer_sp", exposing
 * typed getters with defaults and setters that save each value on its own.
 */
package vn.dallalio.visualsupportforautism;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Parameters
{

	private static Parameters instance;

	private final SharedPreferences preferences;

	private Parameters(Context context)
	{
		super();
		preferences = context.getApplicationContext().getSharedPreferences("sampledev_timer_sp", Context.MODE_PRIVATE);
	}

	/**
	 * synchronized keeps two threads from creating two instances. Only the first call's context is
	 * used; later calls ignore their argument and return the existing instance.
	 */
	public static synchronized Parameters getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new Parameters(context);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return preferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue)
	{
		return preferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue)
	{
		return preferences.getLong(key, defValue);
	}

	public Set<String> getStringSet(String key)
	{
		// Returns null when the key is absent, as the one-argument getString does, so callers must
		// handle null.
		return preferences.getStringSet(key, null);
	}

	public String getString(String key)
	{
		return preferences.getString(key, null);
	}

	public String getString(String key, String defValue)
	{
		return preferences.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value)
	{
		// Each put opens a separate editor and uses apply(). Memory is updated at once, so a
		// following get sees the new value, while the disk write happens asynchronously.
		preferences.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value)
	{
		preferences.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value)
	{
		preferences.edit().putLong(key, value).apply();
	}

	public void putStringSet(String key, Set<String> values)
	{
		preferences.edit().putStringSet(key, values).apply();
	}

	public void putString(String key, String value)
	{
		preferences.edit().putString(key, value).apply();
	}
}
