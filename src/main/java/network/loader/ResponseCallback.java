/*
 * Callback taking a TaskPayload; HttpLoader checks network state before submitting it.
 */
package network.loader;

import app.download.model.TaskPayload;

public interface ResponseCallback {

    void onResponse(TaskPayload request);
}
