package com.miraren;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import com.google.android.exoplayer2.Bundleable;

import java.util.HashMap;

import text.Cue;

/** Decodes a {@link Cue} from a {@link Bundle}. */
public final class CueBundleDecoder implements Bundleable.Creator {

  /**
   * Builds a one-entry raw HashMap from a single key and value.
   */
  public static HashMap mapOf(String key, String value) {
    HashMap map = new HashMap();
    map.put(key, value);
    return map;
  }

  /**
   * Any field absent from the bundle keeps the Cue.Builder default, so a partial bundle still
   * decodes.
   */
  @Override
  public Bundleable fromBundle(Bundle bundle) {
    Cue.Builder builder = new Cue.Builder();
    CharSequence text = bundle.getCharSequence(Cue.FIELD_TEXT);
    if (text != null) {
      builder.text = text;
    }
    Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Cue.FIELD_TEXT_ALIGNMENT);
    if (textAlignment != null) {
      builder.textAlignment = textAlignment;
    }
    Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT);
    if (multiRowAlignment != null) {
      builder.multiRowAlignment = multiRowAlignment;
    }
    Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.FIELD_BITMAP);
    if (bitmap != null) {
      builder.bitmap = bitmap;
    }
    // Line and line type are read only as a pair; if either key is missing both keep their
    // defaults.
    if (bundle.containsKey(Cue.FIELD_LINE) && bundle.containsKey(Cue.FIELD_LINE_TYPE)) {
      builder.line = bundle.getFloat(Cue.FIELD_LINE);
      builder.lineType = bundle.getInt(Cue.FIELD_LINE_TYPE);
    }
    if (bundle.containsKey(Cue.FIELD_LINE_ANCHOR)) {
      builder.lineAnchor = bundle.getInt(Cue.FIELD_LINE_ANCHOR);
    }
    if (bundle.containsKey(Cue.FIELD_POSITION)) {
      builder.position = bundle.getFloat(Cue.FIELD_POSITION);
    }
    if (bundle.containsKey(Cue.FIELD_POSITION_ANCHOR)) {
      builder.positionAnchor = bundle.getInt(Cue.FIELD_POSITION_ANCHOR);
    }
    // Text size and its type likewise travel as a pair and are skipped unless both keys exist.
    if (bundle.containsKey(Cue.FIELD_TEXT_SIZE) && bundle.containsKey(Cue.FIELD_TEXT_SIZE_TYPE)) {
      builder.textSize = bundle.getFloat(Cue.FIELD_TEXT_SIZE);
      builder.textSizeType = bundle.getInt(Cue.FIELD_TEXT_SIZE_TYPE);
    }
    if (bundle.containsKey(Cue.FIELD_SIZE)) {
      builder.size = bundle.getFloat(Cue.FIELD_SIZE);
    }
    if (bundle.containsKey(Cue.FIELD_BITMAP_HEIGHT)) {
      builder.bitmapHeight = bundle.getFloat(Cue.FIELD_BITMAP_HEIGHT);
    }
    if (bundle.containsKey(Cue.FIELD_WINDOW_COLOR)) {
      builder.windowColor = bundle.getInt(Cue.FIELD_WINDOW_COLOR);
      builder.windowColorSet = true;
    }
    // Must run after the window colour step: windowColorSet ends true only when the colour key
    // exists and FIELD_WINDOW_COLOR_SET is stored as true.
    if (!bundle.getBoolean(Cue.FIELD_WINDOW_COLOR_SET, false)) {
      builder.windowColorSet = false;
    }
    if (bundle.containsKey(Cue.FIELD_VERTICAL_TYPE)) {
      builder.verticalType = bundle.getInt(Cue.FIELD_VERTICAL_TYPE);
    }
    if (bundle.containsKey(Cue.FIELD_SHEAR_DEGREES)) {
      builder.shearDegrees = bundle.getFloat(Cue.FIELD_SHEAR_DEGREES);
    }
    return builder.build();
  }
}
