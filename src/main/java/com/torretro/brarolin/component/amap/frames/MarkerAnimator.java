/*
 * Cycles a marker's icon through its frame bitmaps using one daemon Timer per started marker. It
 * keeps every started animation so that stopAll can cancel them together, and the two public
 * methods are synchronized on the animator to guard that list.
 */
package com.torretro.brarolin.component.amap.frames;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MarkerAnimator {

    private List<AnimatedMarker> animations;


    public MarkerAnimator() {
        animations=new ArrayList<>();
    }

    public synchronized void startAnimation(Marker marker, DynaMarkerOptions options){
        AnimatedMarker animation=new AnimatedMarker(marker,options);
        animation.start();
        animations.add(animation);
    }

    private class AnimatedMarker{
        private Marker marker;
        private DynaMarkerOptions options;
        private int frameIndex;
        private Timer timer;

        public AnimatedMarker(Marker marker, DynaMarkerOptions options) {
            this.marker = marker;
            this.options = options;
            frameIndex=0;
            timer=new Timer(true);
        }

        /**
         * With no icons this does nothing, and a single icon is set once without scheduling. With
         * more icons, the first frame is shown at once and the timer advances every frameTime
         * milliseconds, wrapping at the end: with 3 frames and 500 ms, frame 1 shows at 500, frame
         * 2 at 1000 and frame 0 again at 1500. The interval is truncated to int, and Timer rejects
         * a period of zero or less with IllegalArgumentException.
         */
        public void start(){
            ArrayList<BitmapDescriptor> descriptors= DynaIconUtils.toBitmapDescriptors(options.getIcons());
            if(descriptors==null||descriptors.size()<=0)return;
            if(descriptors.size()==1){
                marker.setIcon(descriptors.get(0));
                return;
            }
            final int count=descriptors.size();
            frameIndex=0;
            BitmapDescriptor descriptor=descriptors.get(frameIndex);
            marker.setIcon(descriptor);
            // cycle through the frames
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    frameIndex++;
                    if(frameIndex>count-1)frameIndex=0;
                    marker.setIcon(descriptors.get(frameIndex));
                    }
            };
            timer.schedule(task,(int)options.getFrameTime(),(int)options.getFrameTime());
        }

        /**
         * A cancelled Timer cannot be rescheduled, so restarting a marker means creating a new
         * AnimatedMarker through startAnimation.
         */
        public void stop(){
            timer.cancel();
        }
    }

    public synchronized void stopAll(){
        for (AnimatedMarker am:animations){
            am.stop();
        }
        animations.clear();
    }

}
