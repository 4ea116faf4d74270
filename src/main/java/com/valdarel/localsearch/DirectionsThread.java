/*
 * Worker thread that makes one blocking directions request and hands the outcome to
 * DirectionsHandler as a Message. The message is obtained from the handler, so it is delivered to
 * that handler. On success arg1 is 0 and obj holds the Directions, which may be null. On any
 * exception arg1 is 1 and obj is left unset.
 */
package com.valdarel.localsearch;

import android.os.Message;

final class DirectionsThread extends Thread {
        final DirectionsHandler handler;
        private final String name;
        private final double originLat;
        private final double originLng;
        private final double destLat;
        private final double destLng;
        private final TravelMode mode;
        
        DirectionsThread(DirectionsHandler handler, String name, double originLat, double originLng, double destLat, double destLng, TravelMode mode) {
            this.handler = handler;
			this.name = name;
			this.originLat = originLat;
			this.originLng = originLng;
			this.destLat = destLat;
			this.destLng = destLng;
			this.mode = mode;
        }

        @Override
		public final void run() {
            Message message = handler.obtainMessage();
            try {
                Directions directions = LocalSearchApi.getDirections(name, originLat, originLng, destLat, destLng, mode);
                message.obj = directions;
                message.arg1 = 0;
            } catch(Exception ex) {
                message.arg1 = 1;
            }
            // Sent on both paths, so the handler always gets exactly one reply for each thread.
            handler.sendMessage(message);
        }
}
