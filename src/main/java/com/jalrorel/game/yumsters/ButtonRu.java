/*
 * Holds a button's text, optional icon, URL and ID, and stores them to a stream in one fixed order
 * that readFrom must mirror field by field.
 */
package com.jalrorel.game.yumsters;

import java.io.IOException;

public class ButtonRu{
    public String text = null;
    public AsyncImage icon = null;
    public String URL = null;
    public String ID = null;
    
    public ButtonRu(){}
    
    public ButtonRu(String text, AsyncImage icon, String URL, String ID){
        this.text = text;
        this.icon = icon;
        this.URL = URL;
        this.ID = ID;
    }
    
    public void writeTo(DataOutputStreamEx dosx) throws IOException{
        dosx.writeXUTF(text);
        // The flag tells readFrom whether icon fields follow; false writes no icon data.
        dosx.writeBoolean(icon != null);
        if (icon != null)
            icon.writeTo(dosx);
        dosx.writeXUTF(URL);
        dosx.writeXUTF(ID);
    }
    
    public void readFrom(DataInputStreamEx disx) throws IOException{
        text = disx.readXUTF();
        // On a false flag, icon keeps its prior value, which is null on a fresh instance.
        if (disx.readBoolean())
            icon = AsyncImage.createAsyncImageFrom(disx);
        URL = disx.readXUTF();
        ID = disx.readXUTF();
    }
    
    public static final ButtonRu createButtonFrom(DataInputStreamEx disx) throws IOException{
        ButtonRu b = new ButtonRu();
        b.readFrom(disx);
        return b;
    }
}
