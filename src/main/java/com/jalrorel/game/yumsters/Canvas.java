package com.jalrorel.game.yumsters;

/**
 * MIDP-style game canvas: receives keys, pointer events and size changes from the view and
 * paints through it.
 */
public abstract class Canvas {
	public int iWidth = 0;
	public int iHeight = 0;
	protected boolean bCurrent = false;

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}

	public void setStateCurrent(boolean current) {
		bCurrent = current;
	}

	/** Paints the canvas on the view now; paints and game ticks do not overlap. */
	public void repaint() {
		MidletView view = AppCtrl.view;
		if (view != null) {
			synchronized (this) {
				view.draw(this);
			}
		}
	}

	protected void sizeChanged(int w, int h) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	public abstract void paint(Graphics g);
}
