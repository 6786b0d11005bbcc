/*
 * Data holder for a book's id, name, label and price that can travel through Android's Parcel
 * mechanism. writeToParcel writes the four fields in a fixed order. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order. The two sequences
 * must stay in step, or values would be read into the wrong fields or as the wrong types. The
 * no-argument constructor and the setters build an instance field by field.
 */
package com.valtevex.aimanager.manager.mainmanager.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Book implements Parcelable {

    private int bookId;
    private String bookName, bookLabel;
    private float bookPrice;

    public Book() {
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public String getBookName() {
        return bookName;
    }

    public float getBookPrice() {
        return bookPrice;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookPrice(float bookPrice) {
        this.bookPrice = bookPrice;
    }

    @Override
    public String toString() {
        return "Book{" +
                "bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", bookLabel='" + bookLabel + '\'' +
                ", bookPrice=" + bookPrice +
                '}';
    }

    /*
    Parcelable接口熟悉的两个方法:
    writeToParcel()
    describeContents()

    这里，第二个方法比较简单，我们只需要返回 0,而重点就在于对writeToParcel()的实现上。
    */

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // 将成员变量写入 out 流中。注意:写入的顺序就是其读出的顺序
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(bookLabel);
        dest.writeFloat(bookPrice);

    }

    /*
    内部类实现 Parcelable.Creator接口
    */
    public static final Parcelable.Creator<Book> CREATOR =
            new Parcelable.Creator<Book>() {

                // Android finds this creator through the public static field named CREATOR when it
                // rebuilds a Book from a Parcel, so the field's name and modifiers must stay as
                // they are.
                @Override
                public Book createFromParcel(Parcel source) {
                    Book boo = new Book(source);
                    return boo;
                }

                @Override
                public Book[] newArray(int size) {
                    return new Book[size];
                }
            };

    /**
     * Reads int, string, string, float, the same sequence writeToParcel writes. A new field must
     * be added at the same position in both methods, and a null name or label written as a string
     * comes back as null.
     */
    public Book(Parcel in){
        // in 中读取结果的顺序就是其写入的顺序
        bookId = in.readInt();
        bookName = in.readString();
        bookLabel = in.readString();
        bookPrice = in.readFloat();

    }


    /**
     * Returns 0 because the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
