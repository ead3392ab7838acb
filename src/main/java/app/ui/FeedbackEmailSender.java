/*
 * Sends a user's feedback as a plain-text email over authenticated SMTP, with device and app
 * details appended to the body. The coroutine body builds the mail session from string resources
 * read through the context held by RetrofitInstance. It sets a fixed sender, recipient and
 * reply-to, encodes the subject as UTF-8 and attaches the text before calling Transport.send. send
 * and invoke both run invokeSuspend on the calling thread, which blocks until the exchange ends or
 * times out. Any throwable during building or sending is returned as a failure result instead of
 * being thrown.
 */
package app.ui;

import android.content.Context;
import android.os.Build;

import com.valledex.speedmeter.R;
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FeedbackEmailSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String body;
    public final String subject;
    /**
     * Set only by create, to the coroutine receiver.
     */
    public Object scope;

    public FeedbackEmailSender(String subject, String body, Continuation<Object> completion) {
        super(2, completion);
        this.subject = subject;
        this.body = body;
    }

    /**
     * Constructor with no completion, for direct calls through send.
     */
    public FeedbackEmailSender(String subject, String body) {
        this(subject, body, null);
    }

    /** Sends the mail on the calling thread and returns Unit, or the failure result. */
    public final Object send() {
        // Unit as the resume value makes throwOnFailure do nothing, so invokeSuspend goes straight
        // to building the mail.
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The receiver is stored on the new instance, leaving this one unchanged.
        FeedbackEmailSender sender = new FeedbackEmailSender(this.subject, this.body, (Continuation<Object>) completion);
        sender.scope = value;
        return sender;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // invokeSuspend never returns COROUTINE_SUSPENDED, so the fresh copy's Unit or failure
        // value is the final result.
        return ((FeedbackEmailSender) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Builds the feedback message with device info and sends it over SMTP
    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String messageBody = this.body;

        Object result;
        // The labelled block lets the catch jump past the success assignment, so result ends up
        // either Unit or the wrapped failure.
        label85: {
            try {
                Properties properties = new Properties();
                // The mail is sent with SMTP authentication and STARTTLS to the settings' host and port. Connect and
                // read timeouts are 10000 ms, so a stalled server fails the send after ten seconds
                // instead of hanging.
                properties.put("mail.smtp.auth", "true");
                properties.put("mail.smtp.starttls.enable", "true");
                // Makes the STARTTLS handshake check that the server certificate matches the host
                // name.
                properties.put("mail.smtp.ssl.checkserveridentity", "true");
                Context context = RetrofitInstance.INSTANCE.getContext();
                properties.put("mail.smtp.host", context.getString(R.string.feedback_mail_host));
                properties.put("mail.smtp.port", context.getString(R.string.feedback_mail_port));
                properties.put("mail.smtp.connectiontimeout", "10000");
                properties.put("mail.smtp.timeout", "10000");
                // Allows UTF-8 in headers rather than restricting them to ASCII.
                properties.put("mail.mime.allowutf8", "true");
                StringBuilder info = new StringBuilder("\n\n------------App info------------\nApp Version: ");
                // The appended block reads, for example, "App Version: 20 \nDevice: <manufacturer>
                // <model> \nOS Version: Android <release> (API <level>) \nCountry: <code>".
                info.append(20);
                info.append(" ");
                info.append("\nDevice: ");
                info.append(Build.MANUFACTURER);
                info.append(" ");
                info.append(Build.MODEL);
                info.append(" ");
                info.append("\nOS Version: Android ");
                info.append(Build.VERSION.RELEASE);
                info.append(" (API ");
                info.append(Build.VERSION.SDK_INT);
                info.append(") ");
                info.append("\nCountry: ");
                // Country comes from the default locale and is an empty string when that locale
                // has no region.
                info.append(Locale.getDefault().getCountry());
                String appInfo = info.toString();
                // The feedback account's credentials are settings, like the mail host.
                Authenticator authenticator = new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(context.getString(R.string.feedback_mail_user), context.getString(R.string.feedback_mail_password));
                    }
                };
                // getInstance builds a new session for each send instead of sharing the default
                // session.
                Session session = Session.getInstance(properties, authenticator);
                MimeMessage message = new MimeMessage(session);
                InternetAddress fromAddress = new InternetAddress();
                fromAddress.setAddress("feedback@app.example");
                fromAddress.setPersonal("Example App");
                message.setFrom(fromAddress);
                // Strict parsing (true) rejects a malformed address list.
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("feedback@app.example", true));
                InternetAddress[] replyTo;
                replyTo = new InternetAddress[1];
                replyTo[0] = new InternetAddress("feedback@app.example");
                message.setReplyTo(replyTo);
                Charset charset = StandardCharsets.UTF_8;
                String charsetName = charset.name();
                String subject = this.subject;
                // A null subject removes the header rather than writing an empty one.
                if (subject == null) {
                    message.removeHeader("Subject");
                } else {
                    try {
                        // encodeText turns non-ASCII text into an RFC 2047 encoded word. Fold is
                        // given 9, the length of "Subject: ", so wrapping counts the header name.
                        message.setHeader("Subject", MimeUtility.fold(9, MimeUtility.encodeText(subject, charsetName, null)));
                    } catch (UnsupportedEncodingException encodingError) {
                        // Rewrapped so the single catch below handles it like any other mail
                        // error.
                        throw new MessagingException("Encoding error", encodingError);
                    }
                }

                // The body is the user's text, then the device block, then a fixed sign-off line.
                String text = messageBody + appInfo + "\n\n-----------> Dhanyavaad (<3) <------------";
                String textCharset = charset.name();
                String specials = "()<>@,;:\\\"\t []/?=";
                if (textCharset == null) {
                    if (!StandardCharsets.US_ASCII.newEncoder().canEncode(text)) {
                        textCharset = MimeUtility.mimeCharset(MimeUtility.getDefaultJavaCharset());
                    } else {
                        textCharset = "us-ascii";
                    }
                }

                // quote adds quotes only when the name contains one of the specials. For UTF-8 the
                // header reads text/plain; charset=UTF-8.
                String contentType = "text/plain; charset=" + MimeUtility.quote(textCharset, specials);
                DataHandler dataHandler = new DataHandler(text, contentType);
                // The old content headers are removed before the handler is set, so Transport.send
                // derives them again from the new content when it saves the message.
                synchronized (message) {
                    message.removeHeader("Content-Type");
                    message.removeHeader("Content-Transfer-Encoding");
                    message.setDataHandler(dataHandler);
                }

                // Connects with the session's properties and blocks until delivery ends or one of
                // the 10000 ms timeouts fires.
                Transport.send(message);
            } catch (Throwable error) {
                // Connection, authentication and encoding failures all become a failure value for
                // the caller.
                result = ResultKt.createFailure(error);
                break label85;
            }

            result = Unit.INSTANCE;
        }

        return result;
    }
}
