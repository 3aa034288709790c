package DataMover100D;

import Common100D.Configuration;
import Common100D.Configuration_management;
import Common100D.HDLCInputStream;
import Common100D.HDLCOutputStream;
import Common100D.Log;
import Player100D.DataMoverInterface;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Stand-in for the DataMover data-transfer program, which is not rebuilt here: it keeps only the
 * link with the player. On UDP IPportGUI+1, 0x1C connects it to the player's TCP port and any
 * other datagram is passed on to the player as one frame. Of the player's frames, each is logged,
 * 0x1F copies the file into defaultFilePath and 0x1D ends the program. It prints nothing.
 */
public class DataMover {

    private static Configuration configuration;
    private static Log log;

    public static void main(String[] args) {
        Configuration_management cm = new Configuration_management();
        cm.loadConfiguration();
        configuration = cm.configuration;
        new File(configuration.defaultFilePath).mkdirs();
        log = new Log(configuration.defaultFilePath + File.separator + "dataMoverLog.txt", true);
        new Thread(log).start();
        try {
            DatagramSocket udpSocket = new DatagramSocket(configuration.IPportGUI + 1, InetAddress.getLoopbackAddress());
            HDLCOutputStream toPlayer = null;
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[configuration.datagramMaxSize],
                        configuration.datagramMaxSize);
                udpSocket.receive(packet);
                byte[] message = Arrays.copyOf(packet.getData(), packet.getLength());
                if (message.length >= 4 && ByteBuffer.wrap(message).getInt() == 0x1C) {
                    final Socket socket = new Socket(InetAddress.getLoopbackAddress(), configuration.IPportGUI);
                    toPlayer = new HDLCOutputStream(socket.getOutputStream());
                    log.logEvent("DataMover: connected to the player");
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            readPlayer(socket);
                        }
                    }).start();
                } else if (toPlayer != null) {
                    toPlayer.writeFrame(message);
                }
            }
        } catch (Exception e) {
            log.logEvent("DataMover: " + e);
            exit();
        }
    }

    private static void readPlayer(Socket socket) {
        try {
            HDLCInputStream in = new HDLCInputStream(socket.getInputStream());
            byte[] frame;
            while ((frame = in.readFrame()) != null) {
                int code = ByteBuffer.wrap(frame).getInt();
                String text = new String(frame, 4, frame.length - 4, StandardCharsets.UTF_8);
                log.logEvent("DataMover: got 0x" + Integer.toHexString(code) + " " + text);
                if (code == DataMoverInterface.ADD_CONTENT) {
                    Files.copy(Paths.get(text), Paths.get(configuration.defaultFilePath,
                            Paths.get(text).getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
                } else if (code == DataMoverInterface.CLOSE_DATAMOVER) {
                    exit();
                }
            }
        } catch (Exception e) {
            log.logEvent("DataMover: " + e);
        }
    }

    /** Ends the program once the log has had time to write its last event. */
    private static void exit() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        System.exit(0);
    }
}
