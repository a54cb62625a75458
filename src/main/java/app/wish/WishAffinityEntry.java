package app.wish;

import java.util.ArrayList;

/**
 * Sends every wish id whose last digit is in endings to apiUrl.
 */
public class WishAffinityEntry {
  @da.b_2("EndsWith")
  public ArrayList<Integer> endings;

  @da.b_2("WishAPIUrl")
  public String apiUrl;
}
