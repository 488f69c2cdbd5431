/*
 * Describes one tile layer: zoom range, a primary and secondary URL template, tile size, layer
 * name, ordering value, cache budget, storage root and extra parameters. A descriptor is built
 * from explicit values, from a ServiceConfig plus UnifiedmapParameters, or read back from a stream
 * in the exact field order that writeTo produces. URLs come from buildUrl and buildSecondaryUrl,
 * which substitute a table of placeholder values into a template through expand. Equality and
 * hashing cover every field, so descriptors can serve as table keys.
 */
package sdk;

import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;
import com.jalnetec.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class TileDescriptor {
   public static final String X_KEY = "$x";
   public static final String Y_KEY = "$y";
   /**
    * The ServiceConfig constructor replaces these two tokens using string literals rather than
    * these constants, so renaming a constant does not change that substitution.
    */
   public static final String FORMAT_KEY = "$fmt";
   public static final String VERSION_FORMAT_KEY = "$vfmt";
   private final int minLevel;
   private final int maxLevel;
   private final String urlTemplate;
   private final String secondaryTemplate;
   private final int tileSize;
   private final String layerName;
   private final int tileOrder;
   private final int cacheBudget;
   private final String rootDir;
   private final Hashtable params;
   private final String extension;

   /**
    * Reads fields in the same order writeTo writes them, then a count followed by that many
    * key/value string pairs; a change to either side must be mirrored in the other or every later
    * field is misread.
    */
   public TileDescriptor(DataInputStream in, String rootDir) throws IOException {
      this.rootDir = rootDir;
      this.minLevel = in.readInt();
      this.maxLevel = in.readInt();
      this.urlTemplate = in.readUTF();
      this.extension = in.readUTF();
      this.secondaryTemplate = in.readUTF();
      this.tileSize = in.readInt();
      this.layerName = in.readUTF();
      this.tileOrder = in.readInt();
      this.cacheBudget = in.readInt();
      int count = in.readInt();
      // A table is created even for a count of zero, so a stream-read descriptor never has null
      // params.
      this.params = new Hashtable();

      for(int index = 0; index < count; ++index) {
         this.params.put(in.readUTF(), in.readUTF());
      }

   }

   /**
    * Stores the given Hashtable reference itself, which may be null; getParameter then throws,
    * while writeTo, equals and hashCode handle null.
    */
   public TileDescriptor(String urlTemplate, String secondaryTemplate, String extension, int tileSize, String layerName, int tileOrder, int cacheBudget, String rootDir, int minLevel, int maxLevel, Hashtable params) {
      this.urlTemplate = urlTemplate;
      this.secondaryTemplate = secondaryTemplate;
      this.tileSize = tileSize;
      this.layerName = layerName;
      this.tileOrder = tileOrder;
      this.cacheBudget = cacheBudget;
      this.rootDir = rootDir;
      this.params = params;
      this.minLevel = minLevel;
      this.maxLevel = maxLevel;
      this.extension = extension;
   }

   protected TileDescriptor(ServiceConfig source, UnifiedmapParameters parameters) {
      TileParams tileParams = source.getSource();
      this.urlTemplate = StringUtil.replace(StringUtil.replace(source.getName() + tileParams.getTitle(), "$fmt", tileParams.getSubtitle()), "$vfmt", "" + parameters.getNbgmVersion());
      this.secondaryTemplate = StringUtil.replace(StringUtil.replace(tileParams.getName(), "$fmt", tileParams.getSubtitle()), "$vfmt", "" + parameters.getNbgmVersion());
      // Fields are filled from TileParams getters as the code pairs them: tileOrder from
      // getTileHeight, tileSize from getTimeout, layerName from getDescription and extension from
      // getAuthor.
      this.tileOrder = tileParams.getTileHeight();
      this.tileSize = tileParams.getTimeout();
      this.layerName = tileParams.getDescription();
      this.rootDir = parameters.getRootDir();
      this.minLevel = source.getSource().getMinZoom();
      this.maxLevel = source.getSource().getMaxZoom();
      this.params = tileParams.getExtras();
      this.extension = tileParams.getAuthor();
      UnifiedmapParameters.LayerConfig layerConfig = parameters.getLayerConfig(tileParams.getDescription());
      // A layer with no entry in the parameters' layer config gets a cache budget of zero.
      this.cacheBudget = layerConfig == null ? 0 : layerConfig.cacheBudget;
   }

   public String getUrlTemplate() {
      return this.urlTemplate;
   }

   public String getParameter(String key) {
      return (String)this.params.get(key);
   }

   // Substitutes every key of the table in the template; any '$' left over means an unresolved placeholder.
   protected String expand(String template, Hashtable values) {
      // With a null table the template comes back untouched and the leftover-'$' check is skipped.
      if (values != null) {
         Enumeration keys = values.keys();
         while (keys != null && keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Keys are replaced in the table's enumeration order, so a value containing another
            // key may or may not be replaced again; e.g. "a/$x/$y" with $x=3 and $y=5 gives
            // "a/3/5".
            template = StringUtil.replace(template, key, (String)values.get(key));
         }

         // This also rejects a substituted value that itself contains '$'.
         if (template.indexOf('$') != -1) {
            throw new IllegalArgumentException();
         }
      }

      return template;
   }

   protected String buildUrl(Hashtable values) {
      return this.expand(this.urlTemplate, values);
   }

   /**
    * Null and empty params are both written as a zero count, so reading back yields an empty
    * table, and that copy no longer equals an original whose params were null.
    */
   protected void writeTo(DataOutputStream out) throws IOException {
      out.writeInt(this.minLevel);
      out.writeInt(this.maxLevel);
      // writeUTF throws NullPointerException on a null string, so every string field must be set
      // before serializing.
      out.writeUTF(this.urlTemplate);
      out.writeUTF(this.extension);
      out.writeUTF(this.secondaryTemplate);
      out.writeInt(this.tileSize);
      out.writeUTF(this.layerName);
      out.writeInt(this.tileOrder);
      out.writeInt(this.cacheBudget);
      if (this.params != null && this.params.size() != 0) {
         out.writeInt(this.params.size());
         Enumeration keys = this.params.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String value = (String)this.params.get(key);
            out.writeUTF(key);
            out.writeUTF(value);
         }
      } else {
         out.writeInt(0);
      }

   }

   public String getSecondaryTemplate() {
      return this.secondaryTemplate;
   }

   protected String buildSecondaryUrl(Hashtable values) {
      return this.expand(this.secondaryTemplate, values);
   }

   public int getTileSize() {
      return this.tileSize;
   }

   public String getLayerName() {
      return this.layerName;
   }

   public int getTileOrder() {
      return this.tileOrder;
   }

   /**
    * Compares every field, numbers directly and references with null-safe equals; a layerName
    * mismatch is recorded in result instead of returning early, with the same outcome.
    */
   public boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (this.getClass() != other.getClass()) {
         return false;
      } else {
         TileDescriptor that = (TileDescriptor)other;
         if (this.cacheBudget != that.cacheBudget) {
            return false;
         } else {
            if (this.params == null) {
               if (that.params != null) {
                  return false;
               }
            } else if (!this.params.equals(that.params)) {
               return false;
            }

            if (this.tileSize != that.tileSize) {
               return false;
            } else {
               if (this.extension == null) {
                  if (that.extension != null) {
                     return false;
                  }
               } else if (!this.extension.equals(that.extension)) {
                  return false;
               }

               if (this.tileOrder != that.tileOrder) {
                  return false;
               } else if (this.maxLevel != that.maxLevel) {
                  return false;
               } else if (this.minLevel != that.minLevel) {
                  return false;
               } else {
                  if (this.rootDir == null) {
                     if (that.rootDir != null) {
                        return false;
                     }
                  } else if (!this.rootDir.equals(that.rootDir)) {
                     return false;
                  }

                  if (this.urlTemplate == null) {
                     if (that.urlTemplate != null) {
                        return false;
                     }
                  } else if (!this.urlTemplate.equals(that.urlTemplate)) {
                     return false;
                  }

                  if (this.secondaryTemplate == null) {
                     if (that.secondaryTemplate != null) {
                        return false;
                     }
                  } else if (!this.secondaryTemplate.equals(that.secondaryTemplate)) {
                     return false;
                  }

                  if (this.layerName == null) {
                     if (that.layerName != null) {
                        result = false;
                     }
                  } else if (!this.layerName.equals(that.layerName)) {
                     result = false;
                  }

                  return result;
               }
            }
         }
      }
   }

   public int getCacheBudget() {
      return this.cacheBudget;
   }

   /**
    * Joins root and layer name with a slash, e.g. "/tiles" and "road" give "/tiles/road"; a null
    * root yields "null/road".
    */
   public String getLayerPath() {
      return this.rootDir + "/" + this.layerName;
   }

   public int getMinLevel() {
      return this.minLevel;
   }

   /**
    * Folds the same eleven fields that equals compares, in a fixed order, so equal descriptors
    * always hash alike.
    */
   public int hashCode() {
      int hash = 31 * (31 + this.cacheBudget);
      hash = 31 * (hash + (this.params == null ? 0 : this.params.hashCode()));
      hash = 31 * (hash + this.tileSize);
      hash = 31 * (hash + (this.extension == null ? 0 : this.extension.hashCode()));
      hash = 31 * (hash + this.tileOrder);
      hash = 31 * (hash + this.maxLevel);
      hash = 31 * (hash + this.minLevel);
      hash = 31 * (hash + (this.rootDir == null ? 0 : this.rootDir.hashCode()));
      hash = 31 * (hash + (this.urlTemplate == null ? 0 : this.urlTemplate.hashCode()));
      hash = 31 * (hash + (this.secondaryTemplate == null ? 0 : this.secondaryTemplate.hashCode()));
      hash = 31 * hash + (this.layerName == null ? 0 : this.layerName.hashCode());
      return hash;
   }

   public int getMaxLevel() {
      return this.maxLevel;
   }

   /**
    * Returns the internal table, so changing it alters this descriptor's equality and hash.
    */
   public Hashtable getParams() {
      return this.params;
   }

   public String getExtension() {
      return this.extension;
   }
}
