/*
 * Plain holder for one file-list entry: its selection flag, a File and a CleanCompatFile, a type
 * code, a size, a day count with its text form, and whether a picture may be loaded for it.
 */
package app.filebrowser.ui;

import app.saf.files.CleanCompatFile;

import java.io.File;

/**
 * 文件项信息，带有是否选择标志
 */
public class WxCleanItemInfo {
  /**
   * Starts false, so a new item is unselected until setChecked(true).
   */
  private boolean checked = false;
  private File file ;
  /**
   * Set apart from file; nothing here keeps the two in step.
   */
  private CleanCompatFile compatFilefile ;

  private int fileType ;
  /**
   * Defaults to true, so picture loading stays allowed until setCanLoadPic(false) is called.
   */
  private boolean canLoadPic=true;

  /**
   * Stays 0 until setFileSize is called.
   */
  private long fileSize=0L;
  private int days ;

  /**
   * Set apart from days; setDays does not update this text.
   */
  private String stringDay ;
  public CleanCompatFile getCompatFilefile() {
    return compatFilefile;
  }



  public int getDays() {
    return days;
  }



  public File getFile() {
    return file;
  }

  public long getFileSize() {
    return fileSize;
  }

  public int getFileType() {
    return fileType;
  }

  public String getStringDay() {
    return stringDay;
  }

  public boolean isCanLoadPic() {
    return canLoadPic;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setCanLoadPic(boolean canLoadPic) {
    this.canLoadPic = canLoadPic;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setCompatFilefile(CleanCompatFile compatFilefile) {
    this.compatFilefile = compatFilefile;
  }

  public void setDays(int days){
    this.days=days;
  }



  public void setFile(File file) {
    this.file = file;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public void setFileType(int fileType) {
    this.fileType = fileType;
  }

  public void setStringDay(String stringDay) {
    this.stringDay = stringDay;
  }

  /**
   * Calls file.getAbsolutePath(), so setFile must be called first; compatFilefile, fileSize and
   * stringDay are left out.
   */
  @Override
  public String toString() {
    return "WxManagerItemInfo5{" +
      "isChecked=" + checked +
      ", file=" + file.getAbsolutePath() +
      ", fileType=" + fileType +
      ", canLoadPic=" + canLoadPic +
        ", Days=" + days +
      '}';
  }
}
