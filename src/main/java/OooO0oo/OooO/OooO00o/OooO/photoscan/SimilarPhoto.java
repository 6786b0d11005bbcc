/*
 * Holds one photo's id, file path, time, size, gray-value array and definition score, plus a
 * checked flag for selection, as an entry in the adapter library's multi-item lists. Every field
 * has a plain getter and setter with no validation.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Arrays;

public class SimilarPhoto implements MultiItemEntity {
   private long id;
   private String path;
   private long time;
   /**
    * Kept and returned as the same array reference, so changes a caller makes through either
    * accessor are shared with this object.
    */
   private int[] grayArray;
   private long size;
   private boolean checked;
   private double definition;

   public double getDefinition() {
      return this.definition;
   }

   public int[] getGrayArray() {
      return this.grayArray;
   }

   public long getId() {
      return this.id;
   }

   public String getPath() {
      return this.path;
   }

   public long getSize() {
      return this.size;
   }

   public long getTime() {
      return this.time;
   }

   public boolean isChecked() {
      return this.checked;
   }

   public void setChecked(boolean checked) {
      this.checked = checked;
   }

   public void setDefinition(double definition) {
      this.definition = definition;
   }

   public void setGrayArray(int[] grayArray) {
      this.grayArray = grayArray;
   }

   public void setId(long id) {
      this.id = id;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public void setSize(long size) {
      this.size = size;
   }

   public void setTime(long time) {
      this.time = time;
   }

   @Override
   public int getItemType() {
      // Always 0, so every photo uses one view type in a multi-type list.
      return 0;
   }

   public String toString() {
      // Leaves out the checked flag and definition score; the gray array is printed element by
      // element.
      return "FileManagerSimilarPhoto7{id=" + this.id + ", path='" + this.path + '\'' + ", time=" + this.time + ", grayArray=" + Arrays.toString(this.grayArray) + ", size=" + this.size + '}';
   }
}
