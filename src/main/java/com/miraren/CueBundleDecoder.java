/*
 * Bundleable.Creator that rebuilds a Cue by passing the Bundle to Cue.CREATOR. mapOf is a separate
 * helper that builds a HashMap with one entry.
 */
package com.miraren;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.text.Cue;

import java.util.HashMap;


/** Decodes a {@link Cue} from a {@link Bundle}. */
public final class CueBundleDecoder implements Bundleable.Creator {

  public static HashMap mapOf(String key, String value) {
    HashMap map = new HashMap();
    map.put(key, value);
    return map;
  }

  @Override
  public Bundleable fromBundle(Bundle bundle) {
    return Cue.CREATOR.fromBundle(bundle);
  }
}
