/*
 * Public-field data holder: an int id, four strings, one string array.
 */
package net.kk.bangkok.zoom_imageview.image;

public class MyBean  
{  
    public int id;  
    public String name;  
    public String time;  
    public String content;  
    public String avator;  
    public String[] urls;  
}
