/*
 * Builds a fixed-size Swing window around one panel, whose painting, keys and mouse go to Game's
 * static entry points. Game.repaint is pointed at the panel so game code can ask for new frames.
 * Key codes are first mapped to phone key codes by code, while typed characters reach
 * Game.keyTyped unchanged.
 */
package app.session;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;

// The start: a window that shows the game and passes its keys and mouse to Game.
public final class Main {
    public static void main(String[] args) {
        new GameLauncher();
        JPanel view = new JPanel() {
            @Override
            protected void paintComponent(java.awt.Graphics g) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // Each paint wraps the Swing context in a new core.Graphics, which also becomes
                // Graphics.current, so resetClip acts on the frame being painted.
                Game.paint(new core.Graphics((Graphics2D) g));
            }
        };
        view.setPreferredSize(new Dimension(Game.screenWidth, Game.screenHeight));
        view.setFocusable(true);
        // Without this, Swing would consume Tab for focus moves and Tab would never reach the key
        // listener.
        view.setFocusTraversalKeysEnabled(false);
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                Game.keyDown(code(e));
            }

            @Override
            public void keyReleased(KeyEvent e) {
                Game.keyUp(code(e));
            }

            @Override
            public void keyTyped(KeyEvent e) {
                // Runs beside keyDown: pressing 2 gives keyDown(-1), since code maps it to
                // nothing, and keyTyped('2').
                Game.keyTyped(e.getKeyChar());
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Game.pointerPress(e.getX(), e.getY());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Game.pointerDrag(e.getX(), e.getY());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                Game.pointerRelease(e.getX(), e.getY());
            }
        };
        // The same adapter must also be added as a motion listener, because mouseDragged events
        // only arrive through that interface.
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);
        Game.repaint = view::repaint;
        JFrame frame = new JFrame("Program");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(view);
        frame.pack();
        frame.setResizable(false);
        frame.setVisible(true);
        // Asked for after the frame is shown, so keys go to the panel from the start.
        view.requestFocusInWindow();
    }

    // The phone's keys: arrows, Enter to fire (a space is typed text), F1 and F2 (or Escape) the left and right soft keys
    static int code(KeyEvent e) {
        // Unlisted keys give -1. The digit case relies on VK_0..VK_9 being consecutive: VK_7 -
        // VK_0 = 7.
        switch (e.getKeyCode()) {
        case KeyEvent.VK_UP: return 2;
        case KeyEvent.VK_LEFT: return 4;
        case KeyEvent.VK_ENTER: return 5;
        case KeyEvent.VK_RIGHT: return 6;
        case KeyEvent.VK_DOWN: return 8;
        case KeyEvent.VK_F1: return 12;
        case KeyEvent.VK_F2: case KeyEvent.VK_ESCAPE: return 13;
        // the phone's 1, 3, 7, 9 and 0 use the quick slots (the other digits are typed only)
        case KeyEvent.VK_1: case KeyEvent.VK_3: case KeyEvent.VK_7: case KeyEvent.VK_9: case KeyEvent.VK_0: return e.getKeyCode() - KeyEvent.VK_0;
        default: return -1;
        }
    }
}
