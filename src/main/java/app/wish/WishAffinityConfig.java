package app.wish;

import java.util.List;

/**
 * When enabled is false, mappings are ignored and every id uses the default URL.
 */
public class WishAffinityConfig {

  @da.b_2("Enabled")
  public boolean enabled;

  @da.b_2("Mapping")
  public List<WishAffinityEntry> mappings;

}
