/*
 * Declares the classroom's user operations for subclasses to implement: looking up local and
 * listed users, reading and changing user properties, managing co-hosts and their carousel,
 * rewarding users, kicking users out and handling hand waving. The class extends a handler pool of
 * IUserHandler. Operations that change state take an EduContextCallback of Unit. Besides the two
 * carousel methods, the only concrete member is the one-argument handsDown, which forwards to the
 * abstract two-argument form.
 */
package io.agora.agoraeducore.core.context;

import java.util.List;
import java.util.Map;

import io.agora.agoraeducore.core.context.user.FcrHandsWaveInfo;
import kotlin.Unit;

/** The users of the classroom: the local user, co-hosts, properties, rewards and hand waving. */
public abstract class UserContext extends AbsHandlerPool<IUserHandler> {
    public abstract AgoraEduContextUserInfo getLocalUserInfo();

    public abstract List<AgoraEduContextUserInfo> getAllUserList();

    public abstract List<AgoraEduContextUserInfo> getUserList(AgoraEduContextUserRole role);

    public abstract void updateUserProperties(String userUuid, Map<String, Object> properties, Map<String, Object> cause, EduContextCallback<Unit> listener);

    public abstract void deleteUserProperties(String userUuid, List<String> properties, Map<String, Object> cause, EduContextCallback<Unit> listener);

    public abstract Map<String, Object> getUserProperties(String userUuid);

    public abstract List<AgoraEduContextUserInfo> getCoHostList();

    public abstract void addCoHost(String userUuid, EduContextCallback<Unit> listener);

    public abstract void removeCoHost(String userUuid, EduContextCallback<Unit> listener);

    public abstract void removeAllCoHosts(EduContextCallback<Unit> listener);

    /** Subclasses extend these two; the base keeps nothing. */
    public void startCoHostCarousel(int updateInterval, int updateTimes, AgoraEduContextCoHostCarouselType type,
                                    AgoraEduContextCoHostCarouselCondition condition, EduContextCallback<Unit> listener) {
    }

    public void stopCoHostCarousel(EduContextCallback<Unit> listener) {
    }

    public abstract AgoraEduContextCarouselInfo getCoHostCarousel();

    public abstract void rewardUsers(List<String> userUuids, int rewardCount, EduContextCallback<Unit> listener);

    public abstract int getUserRewardCount(String userUuid);

    public abstract void kickOutUser(String userUuid, boolean ban, EduContextCallback<Unit> listener);

    public abstract void setHandsWaveEnable(boolean enable, EduContextCallback<Unit> listener);

    public abstract boolean getHandsWaveEnable();

    public abstract void handsWave(int wavePos, Map<String, Object> properties, EduContextCallback<Unit> listener);

    /**
     * A null userUuid is what the one-argument form passes to lower the local user's own hand.
     */
    public abstract void handsDown(EduContextCallback<Unit> listener, String userUuid);

    /** Lowers the local user's hand. */
    public void handsDown(EduContextCallback<Unit> listener) {
        handsDown(listener, null);
    }

    public abstract List<FcrHandsWaveInfo> getHandsWaveList();
}
