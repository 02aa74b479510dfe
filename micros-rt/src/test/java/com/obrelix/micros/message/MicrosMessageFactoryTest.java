package com.obrelix.micros.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.MicrosLinkMessage;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.enums.BMicrosLinkStatusEnum;
import com.obrelix.micros.message.datasync.MicrosDataSyncRequest;
import com.obrelix.micros.message.datasync.MicrosDataSyncStartingResponseOrNotification;
import com.obrelix.micros.message.linkdown.MicrosLinkEndRequest;
import com.obrelix.micros.message.linkdown.MicrosLinkEndResponseOrNotification;
import com.obrelix.micros.message.linkup.MicrosLinkActiveRequest;
import com.obrelix.micros.message.linkup.MicrosLinkActiveResponseOrNotification;
import com.obrelix.micros.message.linkup.MicrosLinkStartRequest;
import com.obrelix.micros.message.linkup.MicrosLinkStartResponseOrNotification;
import com.obrelix.micros.message.roomguest.MicrosGuestInNotification;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;

import org.junit.jupiter.api.Test;

/** Micros messages built, framed by MicrosLinkMessage and parsed back by MicrosMessageFactory. */
class MicrosMessageFactoryTest
{
  private final BMicrosNetwork network = new BMicrosNetwork();
  private final MicrosMessageFactory factory = new MicrosMessageFactory(network);
  private final MicrosMessageFlag flags = network.getEventListener().factoryFlags;

  @Test
  void checkInRecordIsFramedAndParsedBack() throws Exception
  {
    MicrosGuestInNotification sent = new MicrosGuestInNotification();
    sent.add("GI", null);
    sent.add("RN", "101");
    sent.add("G#", 4711);
    sent.add("DA", BAbsTime.make(2031, BMonth.march, 7));
    sent.add("TI", BTime.make(9, 30, 5));

    LinkMessage out = newLinkMessage();
    out.setMessage(sent);
    byte[] frame = Arrays.copyOf(out.getByteArray(), out.getLength());
    assertEquals("\u0002GI|RN101|G#4711|DA310307|TI093005|\u0003", new String(frame, StandardCharsets.UTF_8));

    NMessage got = parse(frame);
    assertInstanceOf(MicrosGuestInNotification.class, got);
    MicrosMessage msg = (MicrosMessage)got;
    assertEquals("GI", msg.getRecordID());
    assertEquals(Integer.valueOf(4711), msg.get("G#").getData());
    assertEquals(sent.toString(), msg.toString());
  }

  /** The comm hands a response to the waiting request with the same tag. */
  @Test
  void answersCarryTheTagOfTheirRequest() throws Exception
  {
    expectAnswer(new MicrosLinkStartRequest(network.getDevice().getAddress()), "LS", MicrosMessageFlag.Flag.LINK_MSG, MicrosLinkStartResponseOrNotification.class);
    expectAnswer(new MicrosLinkEndRequest(network.getDevice().getAddress()), "LE", MicrosMessageFlag.Flag.LINK_END, MicrosLinkEndResponseOrNotification.class);
    expectAnswer(new MicrosDataSyncRequest(network.getDevice().getAddress()), "DS", MicrosMessageFlag.Flag.DATA_START, MicrosDataSyncStartingResponseOrNotification.class);
    network.setLinkStatus(BMicrosLinkStatusEnum.activating);
    expectAnswer(new MicrosLinkActiveRequest(network.getDevice().getAddress()), "LA", MicrosMessageFlag.Flag.LINK_MSG, MicrosLinkActiveResponseOrNotification.class);
  }

  /** The server's answer: the request's own fields under the answer's record code. */
  private void expectAnswer(MicrosMessage request, String answerCode, MicrosMessageFlag.Flag flag, Class<?> answerClass)
    throws Exception
  {
    String body = answerCode + new String(MicrosMessageBuilder.build(request), StandardCharsets.UTF_8).substring(2);
    flags.raise(flag);
    try
    {
      NMessage answer = parse(("\u0002" + body + "\u0003").getBytes(StandardCharsets.UTF_8));
      assertInstanceOf(answerClass, answer);
      assertTrue(answer.isResponse(), answerCode);
      assertEquals(request.getTag(), answer.getTag(), answerCode);
    }
    finally
    {
      flags.lower(flag);
    }
  }

  private NMessage parse(byte[] frame) throws Exception
  {
    LinkMessage in = newLinkMessage();
    assertTrue(in.receive(new ByteArrayInputStream(frame)));
    return factory.makeMessage(in);
  }

  private static LinkMessage newLinkMessage() throws Exception
  {
    Constructor<MicrosLinkMessage> c = MicrosLinkMessage.class.getDeclaredConstructor();
    c.setAccessible(true);
    return c.newInstance();
  }
}
