import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Only the canvas is kept here; destroyApp drops it and startApp rebuilds it before showing it.
 */
public class RichMidlet extends MIDlet{
    private GameScreen canvas = new GameScreen(this);
    
    protected void destroyApp(boolean unconditional) {
        canvas = null;
    }
    
    protected void pauseApp(){
        GameScreen.visible = false;
        canvas.gameThread = null;
        GameScreen2.stopAllPlayers();
    }
    
    protected void startApp(){
        if (canvas == null)
            canvas = new GameScreen(this);
        Display.getDisplay(this).setCurrent(canvas);
    }
}
