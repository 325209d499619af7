package com.jalrorel.game.yumsters;

/** Public Result listener*/
public interface OnResultListener {

    /**
     * Multi standart listener interface
     * @param result result i.e. result code
     */
    public void onResult(Object result);
    
}
