/*
 * Gson model of one affinity mapping: the final digits of wish ids and the API URL they route to.
 */
package app.wish;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class WishAffinityEntry {
  @SerializedName("EndsWith")
  public ArrayList<Integer> endings;

  @SerializedName("WishAPIUrl")
  public String apiUrl;
}
