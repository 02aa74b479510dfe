package com.obrelix.micros.comm;

import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.message.linkup.MicrosSocketHandshakeMsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.util.Lexicon;

/**
 * Intended for handling of Socket single msg frame levl.
 * Not object orientated, rather a handy object to use in the driver framework prior to
 * data conversion
 * <p>
 * A frame of data is bookmarked by a byte 2 & byte 3
 *
 */


public final class MicrosLinkMessage
  extends LinkMessage
{


  MicrosLinkMessage()
  {
    super(LM_MAX_LENGTH);
    if (debugEnabled)
    {
      debugString = new StringBuilder(DEBUG_START_LENGTH);
    }
  }


  @Override
  public boolean receive(InputStream in)
    throws IOException, InterruptedException
  {
    int soh = in.read(); // start of frame
    boolean complete = false;

    // A first byte other than STX has already been consumed and is dropped, so the whole call
    // reports no frame.
    if (soh != STX)
    {
      if (debugEnabled)
      {
        debugString.append("Missing frame start:").append((char)soh);
      }
    }
    else
    {
      try (OutputStream os = getOutputStream())
      {
        while (!complete)
        {
          int i = in.read();

          /*
           * If there nothing left in the stream, wait briefly and stop reading this frame.
           */
          if (i > DEAD_STREAM_OR_TCP_TIMEOUT_MINUS_1)
          {
            if (i != ETX)
            {
              os.write(i);
              if (debugEnabled)
              {
                debugString.append((char)i);
              }
            }
            else
            {
              os.write(0); // LinkMessage inputstream terminates on a \0 to signify the end
              os.flush();
              complete = true;
            }
          }
          else
          {
            // A return of -1 means end of stream. Pausing 200 ms before giving up keeps a closed
            // or idle socket from being polled in a tight loop. The partial frame is then
            // abandoned and false is returned.
            synchronized (this)
            {
              // wait() needs this object's monitor or it throws IllegalMonitorStateException. An
              // interrupt here leaves through the declared InterruptedException.
              wait(SLEEP_BEFORE_READING_AGAIN);
            }
            break;
          }
        }
      }
    }

    outputAsDebugMsg();
    return complete;
  }


  private void outputAsDebugMsg()
  {
    if (debugEnabled)
    {
      // Example: body "AB" becomes "LM>AB<S7B" plus the byte count. The 7 is measured after the
      // prefix, '<' and 'S' have been added.
      debugString.insert(0, DEBUG_STRING_START);
      debugString.append(DEBUG_STRING_END)
        .append(DEBUG_STRING_LENGTH)
        .append(debugString.length())
        .append(DEBUG_BYTES_LENGTH)
        .append(getLength());
      CommonUtil.globalLog.info(debugString.toString());
      // Cleared so text from this frame does not carry into the next one.
      debugString.setLength(0);
    }
  }


  @Override
  public String toString()
  {
    return new String(this.getByteArray(), StandardCharsets.UTF_8);
  }


  /**
   * Converts and sets the msg to the byte array inside this MicrosLinkMessage
   */
  @Override
  public boolean setMessage(NMessage msg)
    throws Exception
  {
    // Handshake messages get no STX/ETX framing; only their address is copied.
    if (!(msg instanceof MicrosSocketHandshakeMsg))
    {
      try (OutputStream os = getOutputStream())
      {
        os.write(STX); // add starting byte for frame
        msg.toOutputStream(getOutputStream());
        os.write(ETX); // add terminate byte for frame
        os.flush();
      }
    }
    address = msg.getAddress();
    return false;
  }


  private static final Lexicon   LEX                                = Lexicon.make(BMicrosNetwork.class);
  /**
   * Read once per class load. Only the exact text "true" enables it. Otherwise debugString stays
   * null, so every use must be guarded.
   */
  private static final boolean   debugEnabled                       = "true"
    .equals(LEX.getText("linkMessageDebug"));
  /*
   * Used for logging invalid or dirty Messages coming out of the stream
   */
  private StringBuilder          debugString;
  private static final int       DEBUG_START_LENGTH                 = 32;
  private static final long      SLEEP_BEFORE_READING_AGAIN         = 200L;
  private static final String    DEBUG_STRING_START                 = "LM>";
  private static final char      DEBUG_STRING_END                   = '<';
  private static final char      DEBUG_STRING_LENGTH                = 'S';
  private static final char      DEBUG_BYTES_LENGTH                 = 'B';
  private static final int       DEAD_STREAM_OR_TCP_TIMEOUT_MINUS_1 = -1;
  // frame start and end bytes
  private static final int       STX                                = 2;
  private static final int       ETX                                = 3;
  static final int               LM_MAX_LENGTH                      = 138;               //NLinkMessageFactory
}
