package com.norvera.kworld.androiddrv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's surface. Its renderer starts the GL thread, which runs the events that
 * ActivityKernel.runOnGLThread queues; the engine draws through its own native side.
 */
public class GLView extends GLSurfaceView{
	
	public GLView(Context context, AttributeSet attrs){
		super(context, attrs);
		setRenderer(new Renderer(){
			public void onSurfaceCreated(GL10 gl, EGLConfig config){
			}
			
			public void onSurfaceChanged(GL10 gl, int width, int height){
			}
			
			public void onDrawFrame(GL10 gl){
			}
		});
	}
}
