/*
 * Gson model of the stored wish affinity setting: an enabled flag plus its mappings.
 */
package app.wish;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WishAffinityConfig {

  @SerializedName("Enabled")
  public boolean enabled;

  @SerializedName("Mapping")
  public List<WishAffinityEntry> mappings;

}
