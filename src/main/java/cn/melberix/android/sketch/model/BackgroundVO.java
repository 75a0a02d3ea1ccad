/*
 * Holds a background's mirror scales and rotation; rotation changes add up and stay within 0 to
 * 360.
 */
package cn.melberix.android.sketch.model;

public class BackgroundVO {
    public float scaleX =1;
    public float scaleY = 1;
    public float rotate = 0;

    public float getRotate(){
        return rotate;
    }

    public void setRotate(float degree){
        // Java's % keeps the sign, so 0 plus -90 gives -90, which is then lifted to 270.
        rotate = (rotate + degree)%360;
        if(rotate < 0.0F){
            rotate += 360.0F;
        }
    }

    public void setScaleX() {
        scaleX = scaleX * -1;
    }

    public void setScaleY() {
        scaleY = scaleY * -1;
    }

}
