/*
 * Adapts a Mintegral rewarded video to AdMob mediation by forwarding the Mintegral SDK's load,
 * show, click and close events to AdMob callbacks. A successful load passes this object to
 * loadCallback.onSuccess, and the returned callback is kept in rewardedCallback for the close,
 * show, show-failure and click handlers; before that, those events are dropped. Load failure goes
 * to loadCallback instead. adType decides which holder type showAd expects in adHolder. When
 * Code128Encoder.isMintegralMultipleAdsRestricted() is true, show, show failure and load failure
 * remove loadedSlot from the adapter's shared loadedSlotIdentifiers.
 */
package mediation.splash;

import android.content.Context;
import android.util.Log;

import app.barcode.Code128Encoder;

import bidding.BidRewardVideoHolder;

import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoWithCodeListener;

import errors.ProxyFactory;

import rewarded.RewardVideoHolder;

import slots.SlotIdentifier;

public final class MintegralRewardedAd extends RewardVideoWithCodeListener implements MediationRewardedAd {
    /**
     * showAd casts this to BidRewardVideoHolder when adType is 0 and to RewardVideoHolder
     * otherwise.
     */
    public Object adHolder;
    public final int adType;
    public final MediationAdLoadCallback loadCallback;
    /**
     * Read from the mediation extras Bundle; getBoolean gives false when mute_audio is absent.
     */
    public final boolean muteAudio;
    public final Code128Encoder muteAudio2;
    public SlotIdentifier loadedSlot;
    /**
     * Null until onVideoLoadSuccess runs, so each handler checks it before use.
     */
    public MediationRewardedAdCallback rewardedCallback;

    @Override
    public final void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        MediationRewardedAdCallback mediationRewardedAdCallback = this.rewardedCallback;
        if (mediationRewardedAdCallback != null) {
            // The reward is granted only for a complete view; a null RewardInfo counts as
            // incomplete. onAdClosed is reported in both cases.
            if (rewardInfo != null && rewardInfo.isCompleteView()) {
                mediationRewardedAdCallback.onUserEarnedReward();
            } else {
                Log.w(MintegralMediationAdapter.TAG, "Mintegral SDK failed to reward user due to missing rewarded settings or rewarded ad playback not completed.");
            }
            this.rewardedCallback.onAdClosed();
        }
    }

    @Override
    public final void onAdShow(MBridgeIds mBridgeIds) {
        // The slot is removed on show, show failure and load failure, but not on close.
        if (Code128Encoder.isMintegralMultipleAdsRestricted() && this.loadedSlot != null) {
            MintegralMediationAdapter.loadedSlotIdentifiers.remove(this.loadedSlot);
        }
        MediationRewardedAdCallback mediationRewardedAdCallback = this.rewardedCallback;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onAdOpened();
            this.rewardedCallback.reportAdImpression();
        }
    }

    @Override
    public final void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    @Override
    public final void onLoadSuccess(MBridgeIds mBridgeIds) {
    }

    @Override
    public final void onShowFailWithCode(MBridgeIds mBridgeIds, int i, String str) {
        if (Code128Encoder.isMintegralMultipleAdsRestricted() && this.loadedSlot != null) {
            MintegralMediationAdapter.loadedSlotIdentifiers.remove(this.loadedSlot);
        }
        // The same AdError built from Mintegral's code and message is both logged and reported.
        AdError m = ProxyFactory.createAdError(i, str);
        String toString = m.toString();
        String str2 = MintegralMediationAdapter.TAG;
        Log.w(str2, toString);
        MediationRewardedAdCallback mediationRewardedAdCallback = this.rewardedCallback;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onAdFailedToShow(m);
        }
    }

    @Override
    public final void onVideoAdClicked(MBridgeIds mBridgeIds) {
        MediationRewardedAdCallback mediationRewardedAdCallback = this.rewardedCallback;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.reportAdClicked();
        }
    }

    /**
     * End card, load success and video completion forward nothing; the reward is decided in
     * onAdClose and load success is handled by onVideoLoadSuccess.
     */
    @Override
    public final void onVideoComplete(MBridgeIds mBridgeIds) {
    }

    @Override
    public final void onVideoLoadFailWithCode(MBridgeIds mBridgeIds, int i, String str) {
        if (Code128Encoder.isMintegralMultipleAdsRestricted() && this.loadedSlot != null) {
            MintegralMediationAdapter.loadedSlotIdentifiers.remove(this.loadedSlot);
        }
        AdError m = ProxyFactory.createAdError(i, str);
        String toString = m.toString();
        String str2 = MintegralMediationAdapter.TAG;
        Log.w(str2, toString);
        // Load failure reports through loadCallback because rewardedCallback is only set after a
        // successful load.
        this.loadCallback.onFailure(m);
    }

    @Override
    public final void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        // The callback returned by onSuccess receives this ad's later events; storing it is what
        // lets the other handlers forward anything.
        this.rewardedCallback = (MediationRewardedAdCallback) this.loadCallback.onSuccess(this);
    }

    // Type 0 plays through the bid handler, any other type through the regular handler
    @Override
    public final void showAd(Context context) {
        // Mode 2 is passed to playVideoMute by default and 1 when mute_audio is set.
        int i = 2;
        switch (this.adType) {
            case 0:
                BidRewardVideoHolder bidHolder = (BidRewardVideoHolder) this.adHolder;
                if (this.muteAudio) {
                    i = 1;
                }
                MBBidRewardVideoHandler bidHandler = (MBBidRewardVideoHandler) bidHolder.handler;
                if (bidHandler != null) {
                    bidHandler.playVideoMute(i);
                }
                // The handler is read again from adHolder before showing; each call is skipped
                // when the holder's handler is null.
                MBBidRewardVideoHandler bidHandler2 = (MBBidRewardVideoHandler) ((BidRewardVideoHolder) this.adHolder).handler;
                if (bidHandler2 != null) {
                    bidHandler2.showFromBid();
                    return;
                }
                return;
            default:
                RewardVideoHolder holder = (RewardVideoHolder) this.adHolder;
                if (this.muteAudio) {
                    i = 1;
                }
                MBRewardVideoHandler handler = (MBRewardVideoHandler) holder.handler;
                if (handler != null) {
                    handler.playVideoMute(i);
                }
                MBRewardVideoHandler handler2 = (MBRewardVideoHandler) ((RewardVideoHolder) this.adHolder).handler;
                if (handler2 != null) {
                    handler2.show();
                    break;
                }
                break;
        }
    }

    public MintegralRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback mediationAdLoadCallback, Code128Encoder code128Encoder, int i) {
        this.adType = i;
        this.muteAudio = mediationRewardedAdConfiguration.getMediationExtras().getBoolean("mute_audio");
        this.loadCallback = mediationAdLoadCallback;
        this.muteAudio2 = code128Encoder;
    }
}
