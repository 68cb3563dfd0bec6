package com.misano.flipkartShowhow2.app;

//Custom Clicklistener that reports the position of the clicked list row
public interface MyCustomClickListener  {
    /**
     * The id is a position in the list, used to index the bean list.
     */
    public void  onMyClickListener(int id);
}
