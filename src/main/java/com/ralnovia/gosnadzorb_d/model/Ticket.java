package com.ralnovia.gosnadzorb_d.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralnovia.gosnadzorb_d.interfaces.SubjectModelInterface;
import com.ralnovia.gosnadzorb_d.interfaces.TicketListener;
import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Questions and answers of one ticket, numbered from 1. create() fills them on a background
 * thread (the question databases refuse main-thread queries); getCreated() turns true when it is
 * done. Listeners are called on the main thread.
 */
public abstract class Ticket implements SubjectModelInterface {
    /** Questions of a random exam. */
    protected static final int EXAM_SIZE = 20;

    protected int numberTicket;
    protected byte category;
    protected boolean jumble;
    // Copy-on-write: a marathon appends from its thread while the screen reads.
    protected List<SimpleQuestion> questions = new CopyOnWriteArrayList<>();
    protected List<SimpleAnswer> answers = new CopyOnWriteArrayList<>();
    protected int questionAmount;
    /** Set by destroy(): a running create() should stop early. */
    protected volatile boolean stopped = false;

    private volatile boolean loading = true;
    private boolean createdPosted = false;
    private int current = 1;
    private final List<TicketListener> listeners = new ArrayList<>();
    private final MutableLiveData<Boolean> created = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Ticket(Context context, int numberTicket, byte category, boolean jumble) {
        this.numberTicket = numberTicket;
        this.category = category;
        this.jumble = jumble;
        // Creation starts as soon as the ticket is constructed, and callers learn the result
        // through getCreated().
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    create();
                    ok = true;
                } catch (RuntimeException e) {
                    // A failed creation reports false and leaves what was read so far.
                    Log.e("Ticket", "create failed", e);
                } finally {
                    // loading is cleared before the result is posted, so an observer that sees
                    // true finds isComplete() no longer blocked.
                    loading = false;
                }
                // If a marathon already posted, this call does nothing. If no marathon ticket had
                // questions, this is the call that reports.
                postCreated(ok);
            }
        }, "ticket-create").start();
    }

    public abstract void create();

    /** True once create() returned (a marathon reports earlier, see MarathonTicket), false if it failed. */
    public LiveData<Boolean> getCreated() {
        return created;
    }

    /** Posts the creation result once; later calls do nothing. */
    protected synchronized void postCreated(boolean ok) {
        // Synchronized because the creation thread and a marathon's loop can both reach this.
        // After destroy() nothing is posted at all.
        if (createdPosted || stopped) return;
        createdPosted = true;
        created.postValue(ok);
    }

    public void destroy() {
        stopped = true;
        // Queued notifyAddQuestion calls also check stopped, so none reach a listener after this.
        listeners.clear();
    }

    public int getNumberTicket() {
        return numberTicket;
    }

    public byte getCategory() {
        return category;
    }

    public int size() {
        return questions.size();
    }

    public SimpleQuestion getQuestion(int n) {
        // n is 1-based. 0 or a value above size() throws IndexOutOfBoundsException.
        return questions.get(n - 1);
    }

    public SimpleAnswer getAnswer(int n) {
        return answers.get(n - 1);
    }

    /** Null while the ticket has no questions. */
    public SimpleQuestion getCurrentQuestion() {
        return size() == 0 ? null : questions.get(current - 1);
    }

    /** Moves to question n (1..size) and tells the listeners; nothing when n is current or out of range. */
    public void setCurrentQuestion(int n) {
        if (n < 1 || n > size() || n == current) return;
        current = n;
        notifyQuestionListener();
    }

    /**
     * Reports the current answer, then moves to the next unanswered question after the current
     * one (wrapping, the current one last); stays when every question is answered.
     */
    public void nextNotCompleteQuestion() {
        // The answer is reported before moving, so listeners see the answer of the question just
        // left.
        notifyAnswerListener();
        final int n = size();
        for (int i = 1; i <= n; i++) {
            // Walks the questions after the current one and wraps around: with n = 5 and current =
            // 4 it checks 5, 1, 2, 3 and then 4.
            final int k = (current - 1 + i) % n + 1;
            if (answers.get(k - 1).selectNumber <= 0) {
                current = k;
                notifyQuestionListener();
                return;
            }
        }
    }

    /** All questions answered; false while the ticket is empty or still loading. */
    public boolean isComplete() {
        // loading keeps a marathon incomplete while more questions may still arrive.
        if (loading || size() == 0) return false;
        for (SimpleAnswer answer : answers) {
            if (answer.selectNumber <= 0) return false;
        }
        return true;
    }

    @Override
    public void registerListener(TicketListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void deleteListener(TicketListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifyQuestionListener() {
        final SimpleQuestion question = getCurrentQuestion();
        if (question == null) return;
        // Iterates over a copy and checks membership again, so a listener can remove itself or
        // another listener during the call.
        for (TicketListener l : new ArrayList<>(listeners)) {
            if (listeners.contains(l)) l.updateQuestion(question, false);
        }
    }

    @Override
    public void notifyAnswerListener() {
        if (size() == 0) return;
        final SimpleAnswer answer = answers.get(current - 1);
        for (TicketListener l : new ArrayList<>(listeners)) {
            if (listeners.contains(l)) l.updateAnswer(answer);
        }
    }

    @Override
    public void notifyAddQuestion(final int amount) {
        // A marathon calls this from its creation thread. The call is reposted so that listeners
        // always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyAddQuestion(amount);
                }
            });
            return;
        }
        if (stopped) return;
        for (TicketListener l : new ArrayList<>(listeners)) {
            if (listeners.contains(l)) l.addQuestions(amount);
        }
    }

    /**
     * Appends a question numbered after the last one, its bookmark read from the bookmark
     * database; the answer goes in first so size() never runs ahead of the answers.
     */
    protected void addQuestion(PddDBEntity e, byte category, BookmarkDao bookmarkDao) {
        final int number = questions.size() + 1;
        final SimpleQuestion question = new SimpleQuestion(numberTicket, number, e);
        question.setCategory(category);
        // A bookmark is matched by the database's real ticket and question numbers together with
        // the category.
        question.setBookMark(bookmarkDao.isExist(e.realTicketNumber, e.realQuestionNumber, category));
        if (jumble) question.jumble();
        answers.add(new SimpleAnswer(numberTicket, number, 0));
        questions.add(question);
    }

    /**
     * Reads ticket n of a category: 0..2 from the SE database, 3..5 from the Exp database (flag
     * pairs 0/3, 1/4, 2/5 as DividedCategoryTicket), 6 from the PDD database. Never null.
     */
    protected static List<? extends PddDBEntity> readTicket(int n, byte category) {
        List<? extends PddDBEntity> list;
        if (category == 6) {
            list = DatabaseSingletone.getPddDatabase().pddDBDao().readArray(n);
        } else if (category >= 0 && category <= 5) {
            // flag chooses one of three selections: category 4 gives flag 1, the same selection as
            // category 1 but read from the Exp database.
            final int flag = category % 3;
            list = (category < 3 ? DatabaseSingletone.getSeDatabase().seDBDao()
                    : DatabaseSingletone.getExpDatabase().expDBDao())
                    .readArray(n, flag == 0, flag == 1, flag == 2);
        } else {
            list = null;
        }
        // An unknown category or a null from the DAO yields an empty list.
        return list == null ? Collections.<PddDBEntity>emptyList() : list;
    }

    /**
     * Fills an exam of EXAM_SIZE questions from tickets 1..tickets of this category: the tickets
     * in random order, one random question from each per pass, so no question repeats and the
     * questions spread over the tickets; stops early when the database has fewer.
     */
    protected void createExam(int tickets) {
        final BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        final Random random = new Random();
        final List<Integer> order = new ArrayList<>(tickets);
        for (int t = 1; t <= tickets; t++) order.add(t);
        Collections.shuffle(order, random);
        // Questions not yet taken, per ticket of the order, read when first reached.
        final List<List<PddDBEntity>> left = new ArrayList<>(tickets);
        boolean added = true;
        // A pass that takes nothing leaves added false, which ends the loop once every ticket is
        // used up.
        while (added && questions.size() < EXAM_SIZE && !stopped) {
            added = false;
            for (int i = 0; i < tickets && questions.size() < EXAM_SIZE && !stopped; i++) {
                // A ticket is read only when a pass first reaches it, so a full exam stops reading
                // once 20 questions are taken.
                if (left.size() <= i) left.add(new ArrayList<PddDBEntity>(readTicket(order.get(i), category)));
                final List<PddDBEntity> rest = left.get(i);
                if (rest.isEmpty()) continue;
                // The chosen question is removed from the ticket's list, so it cannot be drawn
                // again.
                addQuestion(rest.remove(random.nextInt(rest.size())), category, bookmarkDao);
                added = true;
            }
        }
        questionAmount = questions.size();
    }
}
