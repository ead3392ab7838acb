package app.ui;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Properties;

/**
 * Coroutine body that sends the subject and body as one plain-text mail. create builds a fresh
 * instance for each run and stores the scope on it.
 */
public final class FeedbackEmailSender extends a9.i_2 implements i9.p_2 {
    public final String body;
    public final String subject;
    public Object scope;

    public FeedbackEmailSender(String subject, String body, Y8.d_2 completion) {
        super(2, completion);
        this.subject = subject;
        this.body = body;
    }

    @Override
    public final Y8.d_2 create(Object value, Y8.d_2 completion) {
        FeedbackEmailSender sender = new FeedbackEmailSender(this.subject, this.body, completion);
        sender.scope = value;
        return sender;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((FeedbackEmailSender) this.create((u9.z_2) value, (Y8.d_2) completion)).invokeSuspend(U8.z_2.a);
    }

    // Builds the feedback message with device info and sends it over SMTP
    @Override
    public final Object invokeSuspend(Object outcome) {
        Z8.a_2 suspended = Z8.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.F(outcome);
        u9.z_2 coroutineScope = (u9.z_2) this.scope;
        String messageBody = this.body;

        Object result;
        label85: {
            try {
                Properties properties = new Properties();
                // The mail is sent with SMTP authentication and STARTTLS on port 587. Connect and
                // read timeouts are 10000 ms, so a stalled server fails the send after ten seconds
                // instead of hanging.
                properties.put("mail.smtp.auth", "true");
                properties.put("mail.smtp.starttls.enable", "true");
                properties.put("mail.smtp.host", "smtp.gmail.com");
                properties.put("mail.smtp.port", "587");
                properties.put("mail.smtp.connectiontimeout", "10000");
                properties.put("mail.smtp.timeout", "10000");
                properties.put("mail.mime.allowutf8", "true");
                // Device details are appended after the user's text: version 20, manufacturer,
                // model, OS release, SDK level and the default locale's country code. The country
                // code may be empty.
                StringBuilder info = new StringBuilder("\n\n------------App info------------\nApp Version: ");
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
                info.append(Locale.getDefault().getCountry());
                String appInfo = info.toString();
                RatingDialogHelper authenticator = new RatingDialogHelper();
                S8.k_2 session = new S8.k_2(properties, authenticator);
                T8.n_2 message = new T8.n_2(session);
                T8.f_2 fromAddress = new T8.f_2();
                fromAddress.a = "feedback@app.example";
                fromAddress.b = "Example App";
                fromAddress.c = T8.q_2.f("Example App", (String) null, true);
                message.y("From", new S8.a_2[]{fromAddress});
                message.A(T8.f_2.f("feedback@app.example", true, false));
                T8.f_2[] replyTo;
                replyTo = new T8.f_2[1];
                replyTo[0] = new T8.f_2("feedback@app.example");
                message.y("Reply-To", replyTo);
                Charset charset = r9.a_2.a;
                String charsetName = charset.name();
                String subject = this.subject;
                // A null subject removes the Subject header instead of setting an empty one.
                if (subject == null) {
                    message.x("Subject");
                } else {
                    try {
                        message.z("Subject", T8.q_2.g(9, T8.q_2.f(subject, charsetName, false)));
                    } catch (UnsupportedEncodingException encodingError) {
                        // An unsupported charset is rethrown as a mail exception, and the outer
                        // catch turns it into a failure result.
                        throw new S8.c_2("Encoding error", encodingError);
                    }
                }

                String text = messageBody + appInfo + "\n\n-----------> Dhanyavaad (<3) <------------";
                String textCharset = charset.name();
                boolean textCharsetFlag = T8.l_2.j;
                String specials = "()<>@,;:\\\"\t []/?=";
                if (textCharset == null) {
                    if (T8.q_2.a(text) != 1) {
                        textCharset = T8.q_2.i();
                    } else {
                        textCharset = "us-ascii";
                    }
                }

                String contentType = "text/plain; charset=" + T8.q_2.p(textCharset, specials);
                Q8.c_2 dataHandler = new Q8.c_2();
                dataHandler.a = null;
                dataHandler.b = null;
                dataHandler.f = null;
                dataHandler.e = null;
                dataHandler.c = text;
                dataHandler.d = contentType;
                // The content and the header removals happen together under the message lock. This
                // stops old Content-Type or transfer-encoding values from staying with the new
                // text.
                synchronized (message) {
                    message.c = dataHandler;
                    message.x("Content-Type");
                    message.x("Content-Transfer-Encoding");
                }

                S8.l_2.b(message);
            } catch (Throwable error) {
                result = com.bumptech.glide.c_2.m(error);
                break label85;
            }

            result = U8.z_2.a;
        }

        return new U8.l_2(result);
    }
}
