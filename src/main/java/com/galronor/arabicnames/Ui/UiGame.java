/*
 * Runs a ten-second quiz. Each round fetches three random names that contain a randomly drawn
 * letter, shows the meaning of the first name and lists all three, shuffled, on buttons. startGame
 * resets the scores and shows the first question, startTimer separately starts the two countdowns,
 * and endGame stops them once and reveals a result image. choiseClicked scores each click against
 * rightAnswer and loads the next question at once on a right pick or after 1.5 seconds on a wrong
 * one. toggleLang redraws the same names in the other language, using the state these steps share.
 */
package com.galronor.arabicnames.Ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronor.arabicnames.Controllers.DBController;
import com.galronor.arabicnames.DataModel.Consts;
import com.galronor.arabicnames.DataModel.NameModel;
import com.galronor.arabicnames.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyreto.libs.ui.ButtonWithHover;

import java.util.ArrayList;
import java.util.Random;

public class UiGame extends Fragment implements View.OnClickListener {
    /**
     * c1 drives the clock and ends the game; c2 plays the tick sound near the end. Both stay null
     * until startTimer, which assigns c2 first.
     */
    CountDownTimer c1,c2;
    TextView tv_right_count,tv_wrong_count,tv_time,tv_question;
    Button btn_en,btn_ar;
    ButtonWithHover btn_ch1,btn_ch2,btn_ch3;
    RelativeLayout rel_choises,rel_results;
    ImageView img_dark_bg,img_result1,img_result2,img_result3;

    /**
     * 0 shows Arabic names and meanings, 1 shows English; only toggleLang changes it.
     */
    int currentLang = 0;
    ArrayList<NameModel> currentNames =new ArrayList<NameModel>();
    /**
     * Always the first row getQuestions returned, taken before the labels are shuffled.
     */
    NameModel answerName = new NameModel();
    /**
     * 1-based number of the button holding answerName, matching the numbers onClick passes to
     * choiseClicked; 0 until the first question.
     */
    int rightAnswer= 0;
    int rightCount = 0;
    int wrongCount = 0;
    /**
     * Set by endGame so that it acts once per game and so that a pending delayed question change
     * is dropped; startGame clears it.
     */
    Boolean isGameEnded = false;
    /**
     * Releases each sound's player once it has played.
     */
    MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ui_game, null);
        tv_right_count = (TextView)v.findViewById(R.id.tv_right_count);
        tv_wrong_count = (TextView)v.findViewById(R.id.tv_wrong_count);
        tv_time = (TextView)v.findViewById(R.id.tv_time);
        tv_question = (TextView)v.findViewById(R.id.tv_question);
        btn_en = (Button)v.findViewById(R.id.btn_en);
        btn_ar = (Button)v.findViewById(R.id.btn_ar);
        btn_ch1 = (ButtonWithHover)v.findViewById(R.id.btn_choise1);
        btn_ch2 = (ButtonWithHover)v.findViewById(R.id.btn_choise2);
        btn_ch3 = (ButtonWithHover)v.findViewById(R.id.btn_choise3);
        btn_en.setOnClickListener(this);
        btn_ar.setOnClickListener(this);
        btn_ch1.setOnClickListener(this);
        btn_ch2.setOnClickListener(this);
        btn_ch3.setOnClickListener(this);

        rel_choises=(RelativeLayout)v.findViewById(R.id.rel_choises);
        rel_results=(RelativeLayout)v.findViewById(R.id.rel_result);
        img_dark_bg=(ImageView)v.findViewById(R.id.img_drak_bg);
        img_result1=(ImageView)v.findViewById(R.id.img_result1);
        img_result2=(ImageView)v.findViewById(R.id.img_result2);
        img_result3=(ImageView)v.findViewById(R.id.img_result3);


        return v;
    }
    public void startGame(){
        isGameEnded = false;
        MediaPlayer mp = MediaPlayer.create(getActivity(), getsound("start",getActivity()));
        mp.start();
        mp.setOnCompletionListener(releaseWhenDone);
        // A zero duration snaps the views to their in-game state at once, undoing endGame's fade:
        // results hidden, and question, choices and language buttons fully visible.
        AnimatorSet setAnimator = new AnimatorSet();
        setAnimator.playTogether(ObjectAnimator.ofFloat(rel_results, "alpha", 1,0),
                ObjectAnimator.ofFloat(tv_question, "alpha", 0,1),
                ObjectAnimator.ofFloat(img_dark_bg, "alpha", 0,1),
                ObjectAnimator.ofFloat(rel_choises, "alpha", 0,1),
                ObjectAnimator.ofFloat(btn_en, "alpha", 0,1),
                ObjectAnimator.ofFloat(btn_ar, "alpha", 0,1)
        );
        setAnimator.setDuration(0).start();


        rightCount = 0;
        wrongCount= 0;
        tv_right_count.setText(rightCount+"");
        tv_wrong_count.setText(wrongCount+"");
        // This is the same text formatTime gives for 10000 ms, the timer's full length.
        tv_time.setText("10:00");
        tv_time.setTextColor(Color.BLACK);
        // The timers are not started here; startTimer must be called separately for the game to
        // end on time.
        changeQuestion();
    }
    public void startTimer(){
        // Ticks about once a second for 10 s. Each tick with under 6000 ms left turns the clock
        // red and plays the tick sound, so roughly the last five seconds each sound once.
        c2 = new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished<6000)
                {
                    tv_time.setTextColor(Color.RED);
                    MediaPlayer mp = MediaPlayer.create(getActivity(), getsound("tick",getActivity()));
                    mp.start();
                    mp.setOnCompletionListener(releaseWhenDone);

                }


            }

            @Override
            public void onFinish() {
            }
        };
        // A 1 ms interval refreshes the clock as often as the main thread delivers ticks. When
        // time runs out it shows 00:00 and calls endGame, which cancels both timers.
        c1 =new CountDownTimer(10000,1) {
            public void onTick(long millisUntilFinished) {
                Log.d("millisUntilFinished",millisUntilFinished+"");
                tv_time.setText(formatTime(millisUntilFinished));
            }

            public void onFinish() {
                MediaPlayer mp = MediaPlayer.create(getActivity(), getsound("tick",getActivity()));
                mp.start();
                mp.setOnCompletionListener(releaseWhenDone);
                tv_time.setText("00:00");
                endGame();
            }
        }.start();
        c2.start();
    }
    /**
     * Gives whole seconds and hundredths, each padded to two digits. For example, 7345 gives
     * "07:34" and 9050 gives "09:05".
     */
    public String formatTime(long millis){
        long seconds= millis/1000;
        // The leftover milliseconds divided by 10 give hundredths, from 0 to 99.
        long fractions = ((millis)-(seconds*1000))/10;
        // Keeps only the seconds within a minute, so 65000 would show 05:00; the 10 s timer never
        // reaches that.
        seconds=seconds%60;



        String str_milis = String.valueOf(fractions);
        String str_seconds = String.valueOf(seconds);

        if(fractions<10){
            str_milis="0"+fractions;
        }

        if(seconds<10){
            str_seconds = "0"+seconds;
        }
        if(str_milis.length()>2)
            str_milis=str_milis.charAt(0)+""+str_milis.charAt(1);
        return str_seconds+":"+str_milis;
    }

    /**
     * Does nothing before startTimer has created c1, or once the game has ended. Otherwise it
     * cancels both timers, disables the choices and fades in one result image over 500 ms.
     * img_result1 shows on a tie, img_result2 when right answers lead and img_result3 when wrong
     * ones do; 4 right and 2 wrong, for example, shows img_result2.
     */
    public void endGame() {
        if(isGameEnded==false) {
            // A set c1 means c2 is set too, because startTimer assigns c2 first.
            if(c1!=null) {
                c1.cancel();
                c2.cancel();
                isGameEnded = true;
                btn_ch1.setEnabled(false);
                btn_ch2.setEnabled(false);
                btn_ch3.setEnabled(false);
                MediaPlayer mp = MediaPlayer.create(getActivity(), getsound("end", getActivity()));
                mp.start();
                mp.setOnCompletionListener(releaseWhenDone);
                if(rightCount==wrongCount)
                {
                    img_result1.setVisibility(View.VISIBLE);
                    img_result2.setVisibility(View.INVISIBLE);
                    img_result3.setVisibility(View.INVISIBLE);
                }else if(rightCount>wrongCount) {
                    img_result1.setVisibility(View.INVISIBLE);
                    img_result2.setVisibility(View.VISIBLE);
                    img_result3.setVisibility(View.INVISIBLE);
                }else {
                    img_result1.setVisibility(View.INVISIBLE);
                    img_result2.setVisibility(View.INVISIBLE);
                    img_result3.setVisibility(View.VISIBLE);
                }

                AnimatorSet setAnimator = new AnimatorSet();
                setAnimator.playTogether(
                        ObjectAnimator.ofFloat(rel_results, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(tv_question, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(img_dark_bg, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(rel_choises, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(btn_en, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(btn_ar, "alpha", 1, 0)
                );
                setAnimator.setDuration(500).start();
                // The counters are zeroed, but the labels keep showing the final score until
                // startGame rewrites them.
                rightCount = 0;
                wrongCount = 0;
            }
        }

    }

    /**
     * The language buttons pass 1 for English and 0 for Arabic; the choice buttons pass 1 to 3,
     * the same numbering as rightAnswer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_en:
                toggleLang(1);
                break;
            case R.id.btn_ar:
                toggleLang(0);
                break;
            case R.id.btn_choise1:
                choiseClicked(1);
                break;
            case R.id.btn_choise2:
                choiseClicked(2);
                break;
            case R.id.btn_choise3:
                choiseClicked(3);
                break;
        }
    }

    /**
     * Scores pick i against rightAnswer, marks the correct button with game_btn_2 and disables all
     * five buttons so that no second answer counts.
     */
    private void choiseClicked(int i) {
        if (i==rightAnswer) {
            rightCount++;
            MediaPlayer mp = MediaPlayer.create(getActivity(), getsound("right",getActivity()));
            mp.start();
            mp.setOnCompletionListener(releaseWhenDone);
            tv_right_count.setText(rightCount+"");
            tv_wrong_count.setText(wrongCount+"");

            switch (rightAnswer){
                case 1:
                    btn_ch1.setBackgroundResource(R.drawable.game_btn_2);
                    break;
                case 2:
                    btn_ch2.setBackgroundResource(R.drawable.game_btn_2);
                    break;
                case 3:
                    btn_ch3.setBackgroundResource(R.drawable.game_btn_2);
                    break;
            }
            btn_ch1.setEnabled(false);
            btn_ch2.setEnabled(false);
            btn_ch3.setEnabled(false);
            btn_ar.setEnabled(false);
            btn_en.setEnabled(false);

            // A right pick moves on at once; changeQuestion resets the backgrounds and enables the
            // buttons again.
            changeQuestion();
        } else {
            wrongCount ++;
            MediaPlayer mp = MediaPlayer.create(getActivity(), getsound("wrong",getActivity()));
            mp.start();
            mp.setOnCompletionListener(releaseWhenDone);
            tv_right_count.setText(rightCount+"");
            tv_wrong_count.setText(wrongCount+"");

            switch (rightAnswer){
                case 1:
                    btn_ch1.setBackgroundResource(R.drawable.game_btn_2);
                    break;
                case 2:
                    btn_ch2.setBackgroundResource(R.drawable.game_btn_2);
                    break;
                case 3:
                    btn_ch3.setBackgroundResource(R.drawable.game_btn_2);
                    break;
            }
            btn_ch1.setEnabled(false);
            btn_ch2.setEnabled(false);
            btn_ch3.setEnabled(false);
            btn_ar.setEnabled(false);
            btn_en.setEnabled(false);

            // A wrong pick keeps the correct answer marked for 1500 ms before the next question.
            // The check skips that step if endGame ran in the meantime, so a finished game gets no
            // new question.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isGameEnded)
                        changeQuestion();
                }
            }, 1500);
        }
    }

    /**
     * Resets all buttons to game_btn_1 and enables them, then fetches three names containing a
     * random entry of ARABIC_ALPHA and makes the first one the answer. randInt(0, 27) draws 28
     * possible indexes, so ARABIC_ALPHA needs at least 28 entries.
     */
    private void changeQuestion() {

        btn_ch1.setBackgroundResource(R.drawable.game_btn_1);
        btn_ch2.setBackgroundResource(R.drawable.game_btn_1);
        btn_ch3.setBackgroundResource(R.drawable.game_btn_1);
        btn_ch1.setEnabled(true);
        btn_ch2.setEnabled(true);
        btn_ch3.setEnabled(true);
        btn_ar.setEnabled(true);
        btn_en.setEnabled(true);
        currentNames = DBController.getQuestions(Consts.ARABIC_ALPHA[randInt(0,27)]);
        answerName = currentNames.get(0);
        setQuestion();
    }

    /**
     * Reads three entries from currentNames. It builds the labels in the current language,
     * shuffles them, then sets rightAnswer from the first label equal to the answer's name; if the
     * answer lands in the middle slot, rightAnswer is 2. The question shows the answer's meaning
     * in the same language.
     */
    private void setQuestion() {
        String[] answersStr=new String[3];
       for (int x=0; x<3;x++ ){
           NameModel n = currentNames.get(x);
           if(currentLang == 0){
               answersStr[x]= n.getAr_name();
           }else {
               answersStr[x] = n.getEn_name();
           }
       }
        answersStr = shuffleArray(answersStr);

        for(int x=0;x<3;x++){

            if(currentLang == 0){
                if(answerName.getAr_name().equals(answersStr[x])){
                    rightAnswer=x+1;
                    break;
                }
            }else{
                if(answerName.getEn_name().equals(answersStr[x])){
                    rightAnswer=x+1;
                    break;
                }
            }
        }

        if(currentLang == 0){
            tv_question.setText(answerName.getAr_meaning());
        }else {
            tv_question.setText(answerName.getEn_meaning());
        }




        btn_ch1.setText(answersStr[0]);
        btn_ch2.setText(answersStr[1]);
        btn_ch3.setText(answersStr[2]);
    }
    /**
     * Both ends are inclusive: nextInt(max - min + 1) gives 0 to max - min, and min is then added,
     * so randInt(0, 27) yields 0 to 27.
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }
    /**
     * Fisher–Yates shuffle in place: each slot, from the end backwards, is swapped with a random
     * slot at or before it, so every order is equally likely. The same array is returned.
     */
    public String[] shuffleArray(String[] ar)
    {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            String tmp = ar[index];
            ar[index] = ar[i];
            ar[i] = tmp;
        }
        return ar;
    }

    /**
     * Acts only on a real change. It swaps the on and off images and redraws the current names in
     * the other language, which reshuffles their positions; it fetches no new names and leaves the
     * timer alone.
     */
    private void toggleLang(int lang) {
        if(currentLang!=lang){
            if(lang ==0){
                currentLang =0;
                btn_ar.setBackgroundResource(R.drawable.bg_btn_ar_on);
                btn_en.setBackgroundResource(R.drawable.bg_btn_en_off);
            }else{
                currentLang =1;
                btn_ar.setBackgroundResource(R.drawable.bg_btn_ar_off);
                btn_en.setBackgroundResource(R.drawable.bg_btn_en_on);
            }
            setQuestion();
        }
    }

    /**
     * Stops the timers when the screen goes, since their ticks need the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timers exist only after startTimer has run.
        if(c1!=null) {
            c1.cancel();
            c2.cancel();
        }
    }

    /**
     * Same lookup as Sounds.getsound: "tick" becomes raw/tick, and a missing resource gives 0.
     */
    public static int getsound(String str,Context ac){
        String soundName="raw/" + str;
        int soundID = ac.getResources().getIdentifier(soundName, null, ac.getPackageName());
        return soundID;
    }

}
