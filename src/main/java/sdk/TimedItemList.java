/*
 * Holds a list of TimeOfDayTemplate items together with one timestamp, and converts it to and from
 * bytes. toBytes writes the timestamp as a long, then the element count as an int, then each item
 * through writeTo. The byte-array constructor reads the same layout back and passes name to every
 * template, so the two must stay in step.
 */
package sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TimedItemList extends Vector {
   public final long timestamp;

   public TimedItemList(long ts) {
      this.timestamp = ts;
   }

   public TimedItemList(byte[] data, String name) throws IOException {
      DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
      this.timestamp = input.readLong();
      int count = input.readInt();

      for(int i = 0; i < count; ++i) {
         this.addElement(new TimeOfDayTemplate(input, name));
      }

   }

   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(bytes);
      output.writeLong(this.timestamp);
      output.writeInt(this.size());

      // Every element must be a TimeOfDayTemplate. Any other element makes the cast throw
      // ClassCastException partway through writing.
      for(int i = 0; i < this.size(); ++i) {
         ((TimeOfDayTemplate)this.elementAt(i)).writeTo(output);
      }

      return bytes.toByteArray();
   }
}
