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
        // On resume the canvas is still current. Setting it again makes the device send
        // showNotify and then hideNotify, which stops the loop just restarted.
        if (Display.getDisplay(this).getCurrent() == canvas)
            canvas.showNotify();
        else
            Display.getDisplay(this).setCurrent(canvas);
    }
}
