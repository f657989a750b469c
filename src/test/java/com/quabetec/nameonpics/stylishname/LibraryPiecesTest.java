/*
 * Tests four standalone pieces, each against a plain AppCompatActivity built by Robolectric: an
 * animation controller attached to the activity's window, a binder stub and proxy pair called
 * in-process, a locale wrapper, and a text view that reads its line height from its text
 * appearance. The animation tests start a spec, idle the paused main looper so it runs to its end,
 * then read alpha, visibility or the view matrix from the controller's content view. The locale
 * test changes the JVM default and restores it in a finally block, so later tests see the original
 * locale.
 */
package com.quabetec.nameonpics.stylishname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

import animation.AnimationController;
import animspec.AnimationSpec;
import animspec.FadeAnimation;
import animspec.PropertyAnimation;
import app.theme.ThemedTextView;
import ipc.BinderProxy;
import ipc.BinderStub;
import locale.AppLocale;
import locale.JavaLocale;

/** The library pieces of README's "Library pieces" section, used as its examples show. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Built and set up afresh for each test, since JUnit makes a new instance per test method. Its
     * window and content view are what the controllers animate, and its theme is what the text
     * view tests change.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static void idle() {
        // Advances Robolectric's paused main looper by one second, longer than any 300 ms spec
        // here, so the animations and their end actions have run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private AnimationController attachedController() {
        AnimationController controller = new AnimationController(() -> false);
        // After attaching, getContentView returns the view whose alpha, matrix and visibility the
        // tests read.
        controller.attachWindow(activity.getWindow(), activity.findViewById(android.R.id.content));
        return controller;
    }

    @Test
    public void fadeEnterEndsAtSpecAlphaAndOneEnterRunsUntilExit() {
        AnimationController controller = attachedController();
        View content = controller.getContentView();
        assertTrue(controller.startEnterAnimation(new FadeAnimation(300, 0, new DecelerateInterpolator(), 0.5f), null));
        // The first enter is accepted. A second enter before any exit returns false and its 0.2
        // never applies, so the alpha ends at the first spec's 0.5.
        assertFalse(controller.startEnterAnimation(new FadeAnimation(300, 0, null, 0.2f), null));
        idle();
        assertEquals(0.5f, content.getAlpha(), 0.001f);

        // An exit with the same spec brings the alpha back to 1 after idling. After that, an
        // anonymous AnimationSpec subclass, which is neither a fade nor a property spec, makes
        // startEnterAnimation throw.
        assertTrue(controller.startExitAnimation(new FadeAnimation(300, 0, null, 0.5f), null));
        idle();
        assertEquals(1f, content.getAlpha(), 0.001f);
        assertThrows(RuntimeException.class, () -> controller.startEnterAnimation(new AnimationSpec(300, 0, null, 0.5f) { }, null));
    }

    @Test
    public void propertyEnterPutsInsetContentOnSpecRectAndHidesIt() {
        AnimationController controller = attachedController();
        View content = controller.getContentView();
        // The inset rect built from this margin is what the property spec is expected to place on
        // its target rect.
        int inset = activity.getResources().getDimensionPixelSize(R.dimen.window_inset);
        // Entered a quarter into a running view animation, the spec's 300 ms shrink to about 75
        // (the animation clock goes on while the test runs).
        AlphaAnimation running = new AlphaAnimation(1f, 0f);
        running.setDuration(4000);
        running.setStartTime(AnimationUtils.currentAnimationTimeMillis() - 1000);
        content.setAnimation(running);
        assertTrue(controller.startEnterAnimation(new PropertyAnimation(300, 0, null, null, 20, 40, 200, 100), null));
        // 300 × 1000 / 4000 = 75 ms. The 5 ms tolerance absorbs the animation clock moving between
        // setStartTime and this read.
        assertEquals(75, content.animate().getDuration(), 5);
        // Still VISIBLE right after the start; it is GONE only once the animation has finished
        // during idling.
        assertEquals(View.VISIBLE, content.getVisibility());
        idle();
        RectF shown = new RectF(inset, inset, content.getWidth() - inset, content.getHeight() - inset);
        // getMatrix holds the scale and translation the animation applied, and offsetting by left
        // and top turns the mapped view-local rect into parent coordinates. For example, the spec
        // 20, 40, 200, 100 must give left 20, top 40, right 20 + 200 = 220 and bottom 40 + 100 =
        // 140, within half a pixel.
        content.getMatrix().mapRect(shown);
        shown.offset(content.getLeft(), content.getTop());
        assertEquals(20, shown.left, 0.5f);
        assertEquals(40, shown.top, 0.5f);
        assertEquals(220, shown.right, 0.5f);
        assertEquals(140, shown.bottom, 0.5f);
        assertEquals(View.GONE, content.getVisibility());
    }

    /**
     * Its only transaction writes the no-exception marker, then the received string in upper case.
     * "demo.Echo" is the descriptor a calling proxy has to present.
     */
    static class EchoStub extends BinderStub {
        EchoStub() { super("demo.Echo"); }
        /**
         * Returning true marks the transaction as handled.
         */
        @Override protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException(); reply.writeString(data.readString().toUpperCase()); return true; }
    }

    static class EchoProxy extends BinderProxy {
        EchoProxy(IBinder remote) { super(remote, "demo.Echo"); }
        String echo(String s) throws RemoteException {
            // Writes the argument into the parcel obtainWriteParcel returns. The reply is recycled
            // in finally whether or not reading the string succeeds.
            Parcel data = obtainWriteParcel(); data.writeString(s);
            Parcel reply = transactAndRead(IBinder.FIRST_CALL_TRANSACTION, data);
            try { return reply.readString(); } finally { reply.recycle(); } }
    }

    static class OtherProxy extends BinderProxy {
        /**
         * Talks to the same stub but under another descriptor, which the stub refuses with a
         * SecurityException.
         */
        OtherProxy(IBinder remote) { super(remote, "demo.Other"); }
        void call() throws RemoteException {
            transactAndRead(IBinder.FIRST_CALL_TRANSACTION, obtainWriteParcel()).recycle();
        }
    }

    @Test
    public void proxyCallReachesStubAndWrongDescriptorIsRefused() throws RemoteException {
        // The stub object itself is passed to the proxies as their IBinder, so each transact runs
        // in-process without binding to a service.
        EchoStub stub = new EchoStub();
        assertEquals("HI", new EchoProxy(stub).echo("hi"));
        assertThrows(SecurityException.class, () -> new OtherProxy(stub).call());
    }

    @Test
    public void appLocaleIsEqualByTagAndDefaultFollowsJvm() {
        // A tag string and Locale.CANADA_FRENCH wrapped in JavaLocale must give equal objects with
        // equal hash codes, because both have the tag fr-CA.
        AppLocale french = new AppLocale("fr-CA");
        AppLocale same = new AppLocale(new JavaLocale(Locale.CANADA_FRENCH));
        assertEquals("fr-CA", french.getLanguageTag());
        assertEquals(french, same);
        assertEquals(french.hashCode(), same.hashCode());
        assertNotEquals(french, new AppLocale("en-US"));
        Locale jvm = Locale.getDefault();
        // Locale.setDefault changes JVM-wide state, so the old default is put back in finally even
        // when the assert fails.
        try {
            Locale.setDefault(Locale.JAPAN);
            // getDefault reads the JVM default at call time; Locale.JAPAN has the tag ja-JP.
            assertEquals("ja-JP", AppLocale.LocaleFactory.getDefault().getLanguageTag());
        } finally {
            Locale.setDefault(jvm);
        }
    }

    private int px(int unit, float value) {
        // Converts a value in the given unit (sp or dp) to pixels with the activity's display
        // metrics, then rounds it to an int for comparison with getLineHeight.
        return Math.round(TypedValue.applyDimension(unit, value, activity.getResources().getDisplayMetrics()));
    }

    /**
     * Attributes as a layout would give them: the Material 3 BodyLarge appearance, plus a
     * lineHeight such as "40dp" when one is passed. With null, lineHeight is left unset, so the
     * view has to take it from the appearance.
     */
    private static AttributeSet bodyLarge(String lineHeight) {
        var builder = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TextAppearance.Material3.BodyLarge");
        return (lineHeight == null ? builder : builder.addAttribute(android.R.attr.lineHeight, lineHeight)).build();
    }

    @Test
    public void themedTextViewTakesLineHeightFromTextAppearanceUnlessViewSetsOne() {
        ThemedTextView view = new ThemedTextView(activity, null);
        view.setTextAppearance(activity, R.style.TextAppearance_Material3_BodyLarge);
        int lineHeight = view.getLineHeight();
        // BodyLarge is expected to give a line height of 24 sp converted to pixels at the test
        // display's density.
        assertEquals(px(TypedValue.COMPLEX_UNIT_SP, 24), lineHeight);
        assertEquals(lineHeight, new ThemedTextView(activity, bodyLarge(null)).getLineHeight());
        // A lineHeight set on the view itself wins over the appearance's: 40 dp, not 24 sp.
        assertEquals(px(TypedValue.COMPLEX_UNIT_DIP, 40), new ThemedTextView(activity, bodyLarge("40dp")).getLineHeight());
    }

    @Test
    public void themedTextViewWithThemeOffKeepsTheFontsLineHeight() {
        // applyStyle with force true overrides this activity theme's attributes with
        // ThemedTextOff's.
        activity.getTheme().applyStyle(R.style.ThemedTextOff, true);
        int plain = new AppCompatTextView(activity, bodyLarge(null)).getLineHeight();
        // Guards the test's meaning: if the plain view already had 24 sp, the equalities below
        // would prove nothing.
        assertNotEquals(px(TypedValue.COMPLEX_UNIT_SP, 24), plain);
        ThemedTextView view = new ThemedTextView(activity, bodyLarge(null));
        assertEquals(plain, view.getLineHeight());
        view.setTextAppearance(activity, R.style.TextAppearance_Material3_BodyLarge);
        // Even an explicit setTextAppearance does not bring in the appearance's line height while
        // the theme is off.
        assertEquals(plain, view.getLineHeight());
    }
}
