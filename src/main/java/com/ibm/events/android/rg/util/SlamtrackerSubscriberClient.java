package com.ibm.events.android.rg.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The live match page's connection to the scoring broker. The page asks (through its links) to
 * connect, subscribe and unsubscribe; messages on its topics go back to it through the listener.
 * Modelled on ScoringSubscriberClient: execute() connects in the background.
 */
public class SlamtrackerSubscriberClient extends AsyncTask<Void, Void, Boolean> implements MqttCallback {

    private static final String TAG = SlamtrackerSubscriberClient.class.getSimpleName();

    /**
     * Told about the connection and the messages that arrive.
     */
    public interface OnClientListener {
        /**
         * The client has connected to the broker; called on the UI thread.
         */
        void onConnected();

        /**
         * The connection to the broker was lost.
         */
        void onConnectionLost(Throwable cause);

        /**
         * A message arrived on a subscribed topic; may be called off the UI thread.
         * @param time time of arrival
         * @param topic the topic
         * @param payload the message text
         * @param qos its quality of service
         */
        void onMessageReceived(String time, String topic, String payload, int qos);
    }

    private final boolean quietMode;
    private final String brokerUrl;
    private final OnClientListener listener;
    private final MqttClient client;
    private final MqttConnectOptions conOpt;

    /**
     * @param cleanSession whether the broker forgets the subscriptions on disconnect
     * @param quietMode when true, only failures are logged
     * @param context the context
     * @param host broker the page names: a full "tcp://host:port" url, a host name (the
     *             scores_broker_port setting gives the port) or null for the scores_broker_host
     *             setting
     * @param listener told about the connection and messages
     * @throws MqttException when the client cannot be created
     */
    public SlamtrackerSubscriberClient(boolean cleanSession, boolean quietMode, Context context, String host,
            OnClientListener listener) throws MqttException {
        this.quietMode = quietMode;
        this.listener = listener;
        this.brokerUrl = getBrokerUrl(host);
        String clientId = "st" + new Date().getTime() + (int) (Math.random() * 1000);
        this.client = new MqttClient(brokerUrl, clientId, new MemoryPersistence());
        this.client.setCallback(this);
        this.conOpt = new MqttConnectOptions();
        conOpt.setCleanSession(cleanSession);
        conOpt.setConnectionTimeout(6);
        String userName = CoreSettings.getInstance().getSetting("scores_broker_user");
        String password = CoreSettings.getInstance().getSetting("scores_broker_password");
        if (userName != null) {
            conOpt.setUserName(userName);
        }
        if (password != null) {
            conOpt.setPassword(password.toCharArray());
        }
    }

    private static String getBrokerUrl(String host) {
        if (host != null && host.contains("://")) {
            return host;
        }
        if (host == null || host.length() == 0) {
            host = CoreSettings.getInstance().getSetting("scores_broker_host");
        }
        String scheme = "true".equals(CoreSettings.getInstance().getSetting("scores_broker_ssl_enabled")) ? "ssl://" : "tcp://";
        return scheme + host + ":" + CoreSettings.getInstance().getSetting("scores_broker_port");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            client.connect(conOpt);
            log("connected to " + brokerUrl);
            return true;
        } catch (MqttException e) {
            Utils.log(TAG, "cannot connect to " + brokerUrl + ": " + e);
            if (listener != null) {
                listener.onConnectionLost(e);
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        if (connected && listener != null) {
            listener.onConnected();
        }
    }

    /**
     * Whether the client is connected to the broker.
     */
    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Subscribes to the topics.
     */
    public void subscribe(List<String> topics) throws MqttException {
        for (String topic : topics) {
            log("subscribing to " + topic);
            client.subscribe(topic, 1);
        }
    }

    /**
     * Unsubscribes from the topics.
     */
    public void unsubscribe(List<String> topics) throws MqttException {
        for (String topic : topics) {
            log("unsubscribing from " + topic);
            client.unsubscribe(topic);
        }
    }

    /**
     * Disconnects when connected; errors are only logged.
     */
    public void disconnect() {
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            Utils.log(TAG, "disconnect failed: " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Utils.log(TAG, "connection to " + brokerUrl + " lost");
        if (listener != null) {
            listener.onConnectionLost(cause);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String time = new Timestamp(System.currentTimeMillis()).toString();
        log("message on " + topic);
        if (listener != null) {
            listener.onMessageReceived(time, topic, new String(message.getPayload()), message.getQos());
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    private void log(String s) {
        if (!quietMode) {
            Utils.log(TAG, s);
        }
    }
}
